package app.filter;

import android.graphics.PointF;

import java.io.Serializable;
import java.util.Arrays;

public final class CropArea implements Serializable, Cloneable {

    public transient PointF[] masterCurve = {new PointF(0f, 0f), new PointF(1f, 1f)};

    public transient PointF[] redCurve = {new PointF(0f, 0f), new PointF(1f, 1f)};

    public transient PointF[] greenCurve = {new PointF(0f, 0f), new PointF(1f, 1f)};

    public transient PointF[] blueCurve = {new PointF(0f, 0f), new PointF(1f, 1f)};

    public final boolean enabled = true;

    @Override
    public boolean equals(Object obj) {
        if (obj == null || !(obj instanceof CropArea)) {
            return false;
        }
        boolean result = false;
        CropArea other = (CropArea) obj;
           if (Arrays.equals(masterCurve, other.masterCurve)  && Arrays.equals(blueCurve, other.blueCurve) &&
                   Arrays.equals(greenCurve, other.greenCurve) &&
                Arrays.equals(redCurve, other.redCurve)
        ) {
            result = true;
        }
        return result;
    }

    @Override
    public CropArea clone() throws CloneNotSupportedException {
        CropArea ret = (CropArea) super.clone();

        if (masterCurve == null) {
            masterCurve = new PointF[]{new PointF(0f, 0f), new PointF(1f, 1f)};
            redCurve = new PointF[]{new PointF(0f, 0f), new PointF(1f, 1f)};
            greenCurve = new PointF[]{new PointF(0f, 0f), new PointF(1f, 1f)};
            blueCurve = new PointF[]{new PointF(0f, 0f), new PointF(1f, 1f)};
        }

        PointF[] newMaster = copyPoints(masterCurve);
        if (newMaster != null && newMaster.length > 0) {
            ret.masterCurve = newMaster;
        }
        PointF[] newRed = copyPoints(redCurve);
        if (newRed != null && newRed.length > 0) {
            ret.redCurve = newRed;
        }
        PointF[] newGreen = copyPoints(greenCurve);
        if (newGreen != null && newGreen.length > 0) {
            ret.greenCurve = newGreen;
        }
        PointF[] newBlue = copyPoints(blueCurve);
        if (newBlue != null && newBlue.length > 0) {
            ret.blueCurve = newBlue;
        }


        return ret;
    }

    private static PointF[] copyPoints(PointF[] src) {
        PointF[] dst = new PointF[src.length];
        for (int i = 0; i < src.length; i++) {
            dst[i] = src[i] == null ? null : new PointF(src[i].x, src[i].y);
        }
        return dst;
    }
}
