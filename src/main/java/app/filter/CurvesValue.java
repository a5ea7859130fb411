/*
 * Stands for one curve that has no state of its own. isIdentity and equals compare only constant
 * zeros, so isIdentity returns true and equals holds for any non-null CurvesValue. toString prints
 * fixed level values.
 */
package app.filter;

import java.io.Serializable;

public final class CurvesValue implements Cloneable, Serializable {

    public final boolean isIdentity() {
        return ((double) Math.abs(0.0f)) < 0.00001d && ((double) Math.abs(0.0f)) < 0.00001d && ((double) Math.abs(0.0f)) < 0.00001d && ((double) Math.abs(0.0f)) < 0.00001d && ((double) Math.abs(0.0f)) < 0.00001d;
    }

    @Override
    public Object clone() throws CloneNotSupportedException {
        // With no fields to copy, the shallow copy from super.clone is already complete.
        CurvesValue object = (CurvesValue) super.clone();
        return object;
    }

    @Override
    public boolean equals(Object obj) {
        return obj != null && (obj instanceof CurvesValue) && Math.abs(0.0f) < 0.0005f && Math.abs(0.0f) < 0.0005f && Math.abs(0.0f) < 0.0005f && Math.abs(0.0f) < 0.0005f && Math.abs(0.0f) < 0.0005f;
    }

    @Override
    public String toString() {
        return "CurvesValue{blacksLevel=0.0, shadowsLevel=25.0, midtonesLevel=50.0, highlightsLevel=75.0, whitesLevel=100.0}";
    }
}
