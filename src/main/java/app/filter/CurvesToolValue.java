/*
 * Holds one curve setting each for luminance, red, green and blue, and gives them value semantics.
 * clone gives each curve its own copy, so the copy and the original can change apart. equals holds
 * only when all four curves match, and toString lists all four. FilterProperty keeps one instance
 * and reads it in isDefault, equals and copyInto.
 */
package app.filter;

import java.io.Serializable;

public final class CurvesToolValue implements Cloneable, Serializable {

    
    public CurvesValue blueCurve = new CurvesValue();
    public CurvesValue greenCurve = new CurvesValue();
    public CurvesValue luminanceCurve = new CurvesValue();
    public CurvesValue redCurve = new CurvesValue();

    @Override
    public Object clone() throws CloneNotSupportedException {
        // super.clone shares the four curve references with this instance, so each one is replaced
        // by its own clone below.
        CurvesToolValue object = (CurvesToolValue) super.clone();
        object.redCurve = (CurvesValue) this.redCurve.clone();
        object.greenCurve = (CurvesValue) this.greenCurve.clone();
        object.blueCurve = (CurvesValue) this.blueCurve.clone();
        object.luminanceCurve = (CurvesValue) this.luminanceCurve.clone();
        return object;
    }

    @Override
    public boolean equals(Object obj) {
        return obj != null && (obj instanceof CurvesToolValue) && this.luminanceCurve.equals(((CurvesToolValue) obj).luminanceCurve) && this.redCurve.equals(((CurvesToolValue) obj).redCurve) && this.greenCurve.equals(((CurvesToolValue) obj).greenCurve) && this.blueCurve.equals(((CurvesToolValue) obj).blueCurve);
    }

    @Override
    public String toString() {
        return "CurvesToolValue{luminanceCurve=" + this.luminanceCurve + ", redCurve=" + this.redCurve + ", greenCurve=" + this.greenCurve + ", blueCurve=" + this.blueCurve + "}";
    }
}
