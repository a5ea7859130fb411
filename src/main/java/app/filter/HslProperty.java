package app.filter;

import android.graphics.Color;

import java.io.Serializable;
import java.util.Arrays;

public final class HslProperty implements Serializable, Cloneable {

    public static final float[] DEFAULT_HSL = {0f, 1f, 1f};
    public float[] redHsl = DEFAULT_HSL.clone();
    public float[] orangeHsl = DEFAULT_HSL.clone();
    public float[] yellowHsl = DEFAULT_HSL.clone();
    public float[] greenHsl = DEFAULT_HSL.clone();
    public float[] cyanHsl = DEFAULT_HSL.clone();
    public float[] blueHsl = DEFAULT_HSL.clone();
    public float[] purpleHsl = DEFAULT_HSL.clone();
    public float[] magentaHsl = DEFAULT_HSL.clone();
    public float[] whiteHsl = DEFAULT_HSL.clone();
    public float[] grayHsl = DEFAULT_HSL.clone();
    private static final float DEFAULT_HSL_TOLERANCE = 0.0002f;

    public HslProperty() {
        // Preset swatch colours; the parsed values are not kept
        Color.parseColor("#F54555");
        Color.parseColor("#FE993A");
        Color.parseColor("#F3FF37");
        Color.parseColor("#36EA4F");
        Color.parseColor("#33E9E2");
        Color.parseColor("#423FEC");
        Color.parseColor("#8D48DA");
        Color.parseColor("#FB32F6");
    }

    public static boolean isDefaultHsl(float[] hsl) {
        return Math.abs(hsl[0]) < DEFAULT_HSL_TOLERANCE
                && Math.abs(hsl[1] - 1f) < DEFAULT_HSL_TOLERANCE
                && Math.abs(hsl[2] - 1f) < DEFAULT_HSL_TOLERANCE;
    }

    public static boolean isSameHsl(float[] a, float[] b) {
        return Math.abs(a[0] - b[0]) < DEFAULT_HSL_TOLERANCE
                && Math.abs(a[1] - b[1]) < DEFAULT_HSL_TOLERANCE
                && Math.abs(a[2] - b[2]) < DEFAULT_HSL_TOLERANCE;
    }

    @Override
    public HslProperty clone() {

        try {
            HslProperty copy = (HslProperty) super.clone();
            //这里必须深度拷贝（和原有的数据完全一样，但是重新创建的新的数组）
            copy.blueHsl = Arrays.copyOf(blueHsl , blueHsl.length) ;
            copy.cyanHsl = Arrays.copyOf(cyanHsl , cyanHsl.length) ;
            copy.whiteHsl = Arrays.copyOf(copy.whiteHsl , copy.whiteHsl.length) ;
            copy.greenHsl = Arrays.copyOf(copy.greenHsl , copy.greenHsl.length) ;
            copy.magentaHsl = Arrays.copyOf(copy.magentaHsl , copy.magentaHsl.length) ;
            copy.orangeHsl = Arrays.copyOf(copy.orangeHsl , copy.orangeHsl.length) ;
            copy.purpleHsl = Arrays.copyOf(copy.purpleHsl , copy.purpleHsl.length) ;
            copy.redHsl = Arrays.copyOf(copy.redHsl , copy.redHsl.length) ;
            copy.grayHsl = Arrays.copyOf(copy.grayHsl , copy.grayHsl.length) ;
            copy.yellowHsl = Arrays.copyOf(copy.yellowHsl , copy.yellowHsl.length) ;
            copy.whiteHsl = Arrays.copyOf(copy.whiteHsl , copy.whiteHsl.length) ;

            return copy;
        } catch (Exception e) {
            return new HslProperty();
        }

    }

    public boolean isAllDefault() {

        boolean equal = isDefaultHsl(redHsl) && isDefaultHsl(orangeHsl) && isDefaultHsl(yellowHsl) && isDefaultHsl(greenHsl) &&
                isDefaultHsl(cyanHsl) && isDefaultHsl(blueHsl) && isDefaultHsl(purpleHsl) && isDefaultHsl(magentaHsl);

        return equal;
    }

    @Override
    public boolean equals(Object obj) {

        if (obj == null || !(obj instanceof HslProperty)) {
            return false;
        }

        boolean equal = true;

        do {
            if (!isSameHsl(redHsl, ((HslProperty) obj).redHsl))  {
                equal = false;
                break;
            }
            if (!isSameHsl(orangeHsl, ((HslProperty) obj).orangeHsl))  {
                equal = false;
                break;
            }
            if (!isSameHsl(yellowHsl, ((HslProperty) obj).yellowHsl))  {
                equal = false;
                break;
            }
            if (!isSameHsl(greenHsl, ((HslProperty) obj).greenHsl))  {
                equal = false;
                break;
            }
            if (!isSameHsl(cyanHsl, ((HslProperty) obj).cyanHsl))  {
                equal = false;
                break;
            }
            if (!isSameHsl(blueHsl, ((HslProperty) obj).blueHsl))  {
                equal = false;
                break;
            }
            if (!isSameHsl(purpleHsl, ((HslProperty) obj).purpleHsl))  {
                equal = false;
                break;
            }
            if (!isSameHsl(magentaHsl, ((HslProperty) obj).magentaHsl))  {
                equal = false;
                break;
            }
        } while (false);

        return equal;
    }

    @Override
    public int hashCode() {
        // equals() compares with a tolerance, so only a constant hash stays consistent with it
        return 0;
    }

    @Override
    public String toString() {
        return "mRedHsl=" + Arrays.toString(redHsl) + "\nmOrangeHsl=" + Arrays.toString(orangeHsl) + "\nmYellowHsl=" + Arrays.toString(yellowHsl) + "\nmGreenHsl=" + Arrays.toString(greenHsl) + "\nmCyanHsl=" + Arrays.toString(cyanHsl) + "\nmBlueHsl=" + Arrays.toString(blueHsl) + "\nmPurpleHsl=" + Arrays.toString(purpleHsl) + "\nmMagentaHsl=" + Arrays.toString(magentaHsl);
    }
}
