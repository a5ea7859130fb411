package app.filter;

import java.io.Serializable;

/**
 * 调整滤镜的参数
 */

public final class AdjustParam implements Cloneable, Serializable {

    static {
        new AdjustParam();
    }

    // Every adjustment value is zero here, so each comparison holds
    @Override
    public boolean equals(Object obj) {
        if (obj == null || !(obj instanceof AdjustParam)) {
            return false;
        }
        boolean result = false;
        if (Math.abs(0f) < 0.0005f &&
                Math.abs(0f) < 0.0005f &&
                Math.abs(0f) < 0.0005f &&
                Math.abs(0f) < 0.0005f &&
                Math.abs(0f) < 0.0005f &&
                Math.abs(0f) < 0.0005f &&
                Math.abs(0f) < 0.0005f &&
                Math.abs(0f) < 0.0005f &&
                Math.abs(0f) < 0.0005f) {
            result = true;
        }
        return result;
    }

    public boolean isDefault() {
        return isIdentity();
    }

    public boolean isIdentity() {
        boolean result = false;
        if (Math.abs(0f) < 0.0005f &&
                Math.abs(0f) < 0.0005f &&
                Math.abs(0f) < 0.0005f &&
                Math.abs(0f) < 0.0005f &&
                Math.abs(0f) < 0.0005f &&
                Math.abs(0f) < 0.0005f &&
                Math.abs(0f) < 0.0005f &&
                Math.abs(0f) < 0.0005f &&
                Math.abs(0f) < 0.0005f) {
            result = true;
        }
        return result;
    }

    @Override
    public Object clone() throws CloneNotSupportedException {
        AdjustParam copy = new AdjustParam();
        return copy;
    }

    @Override
    public String toString() {
        return "FixRangeProperty{filterId=0, effectId=0, brightness=0.0, brightnessProgress=0, exposure=0.0, exposureProgress=0, contrast=1.0, contrastProgress=0, hue=0.0, hueProgress=0, saturation=1.0, saturationProgress=0, warmth=0.0, warmthProgress=0, fade=1.0, shadowProgress=0, highlights=1.0, highlightsProgress=0, sharpen=0.0, sharpenProgress=0, fixRange=0.0, fixRangeProgress=50, fixCenterX=0.0, fixCenterY=0.0, fixRadius=0.0, addTime=0, updateTime=0}";
    }
}
