/*
 * Holds the outcome of a crop session in plain mutable fields plus a list of CropStep records, and
 * the accessors store and return values as given, with no checks or unit conversion. A step is
 * recorded by adding it to the live list that getSteps returns, and isCropFilter turns true with
 * the first one. clone gives a copy that shares no mutable object with the source, so one can be
 * edited while the other stays fixed.
 */
package app.crop.gesture;

import android.graphics.Matrix;
import android.graphics.RectF;
import java.util.ArrayList;
import java.util.List;

/**
 * What the crop view produced: the crop box, the rotation, flips and skew applied to the picture,
 * and the recorded steps that replay it on the full-size picture.
 */
public class CropData implements Cloneable {
    /**
     * Every float starts at 0 and every boolean at false until a setter runs.
     */
    private float left;
    private float top;
    private float width;
    private float height;
    private int originalWidth;
    private int originalHeight;
    private float originalRotation;
    /**
     * Starts as a new identity Matrix, so a fresh object never hands out null here unless
     * setMatrixBeforeCrop is given null.
     */
    private Matrix matrixBeforeCrop = new Matrix();
    private float rotation;
    private boolean mirror;
    private float aspect;
    private float ratio;
    private float cropLeft;
    private float cropTop;
    private boolean flipX;
    private boolean flipY;
    private float straightenAngle;
    private float skewX;
    private float skewY;
    /**
     * Starts empty, so isCropFilter is false for a fresh object.
     */
    private List<CropStep> steps = new ArrayList<>();

    public float getLeft() { return left; }
    public void setLeft(float left) { this.left = left; }
    public float getTop() { return top; }
    public void setTop(float top) { this.top = top; }
    public float getWidth() { return width; }
    public void setWidth(float width) { this.width = width; }
    public float getHeight() { return height; }
    public void setHeight(float height) { this.height = height; }
    public int getOriginalWidth() { return originalWidth; }
    public void setOriginalWidth(int originalWidth) { this.originalWidth = originalWidth; }
    public int getOriginalHeight() { return originalHeight; }
    public void setOriginalHeight(int originalHeight) { this.originalHeight = originalHeight; }
    public float getOriginalRotation() { return originalRotation; }
    public void setOriginalRotation(float originalRotation) { this.originalRotation = originalRotation; }
    /**
     * Returns the held Matrix itself, not a copy, so changing it changes this object.
     */
    public Matrix getMatrixBeforeCrop() { return matrixBeforeCrop; }
    /**
     * Keeps the caller's reference, so both sides share one Matrix until clone copies it.
     */
    public void setMatrixBeforeCrop(Matrix matrixBeforeCrop) { this.matrixBeforeCrop = matrixBeforeCrop; }
    public float getRotation() { return rotation; }
    public void setRotation(float rotation) { this.rotation = rotation; }
    public boolean getMirror() { return mirror; }
    public void setMirror(boolean mirror) { this.mirror = mirror; }
    public float getAspect() { return aspect; }
    public void setAspect(float aspect) { this.aspect = aspect; }
    public float getRatio() { return ratio; }
    public void setRatio(float ratio) { this.ratio = ratio; }
    public float getCropLeft() { return cropLeft; }
    public void setCropLeft(float cropLeft) { this.cropLeft = cropLeft; }
    public float getCropTop() { return cropTop; }
    public void setCropTop(float cropTop) { this.cropTop = cropTop; }
    public boolean getFlipX() { return flipX; }
    public void setFlipX(boolean flipX) { this.flipX = flipX; }
    public boolean getFlipY() { return flipY; }
    public void setFlipY(boolean flipY) { this.flipY = flipY; }
    public float getStraightenAngle() { return straightenAngle; }
    public void setStraightenAngle(float straightenAngle) { this.straightenAngle = straightenAngle; }
    /** The flips under the names the rotate step (RotateApplyEdit) reads. */
    public boolean getMirrorHorizontal() { return flipX; }
    /**
     * No separate setter exists, so setFlipX and setFlipY change these answers too.
     */
    public boolean getMirrorVertical() { return flipY; }
    public float getSkewX() { return skewX; }
    public void setSkewX(float skewX) { this.skewX = skewX; }
    public float getSkewY() { return skewY; }
    public void setSkewY(float skewY) { this.skewY = skewY; }
    /**
     * The live list itself, so adding to it records a step on this object.
     */
    public List<CropStep> getSteps() { return steps; }

    /** True once a crop step has been recorded, i.e. there is something to replay. */
    public boolean isCropFilter() { return !steps.isEmpty(); }

    /** A copy of rect with its edges multiplied by the two factors. */
    public static RectF scaleRect(RectF rect, float scaleX, float scaleY) {
        // Example: the box (10, 20, 30, 40) with factors 2 and 3 gives (20, 60, 60, 120); a new
        // RectF is built, so rect is left unchanged.
        return new RectF(rect.left * scaleX, rect.top * scaleY, rect.right * scaleX, rect.bottom * scaleY);
    }

    /**
     * Widens both factors to float and delegates to the float form.
     */
    public static RectF scaleRect(RectF rect, int scaleX, int scaleY) {
        return scaleRect(rect, (float) scaleX, (float) scaleY);
    }

    @Override
    public CropData clone() {
        try {
            // Object.clone copies each field as is, so without the next lines the Matrix and the
            // list would still be shared.
            CropData copy = (CropData) super.clone();
            copy.matrixBeforeCrop = new Matrix(matrixBeforeCrop);
            copy.steps = new ArrayList<>();
            // Each step is cloned too, which gives it its own matrix and matrixValues.
            for (CropStep step : steps) copy.steps.add(step.clone());
            return copy;
        } catch (CloneNotSupportedException e) {
            // Cannot happen while the class implements Cloneable; the unchecked error keeps clone
            // free of a throws clause.
            throw new AssertionError(e);
        }
    }
}
