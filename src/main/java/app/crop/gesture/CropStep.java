package app.crop.gesture;

import android.graphics.Matrix;
import android.graphics.RectF;

/**
 * One recorded crop, rotate or perspective step: the crop box in the picture it was made on, the
 * matrix it was drawn with and the flips, skew and rotation applied.
 */
public class CropStep implements Cloneable {
    private float left;
    private float top;
    private float width;
    private float height;
    private int originalWidth;
    private int originalHeight;
    private float originalRotation;
    private Matrix matrix = new Matrix();
    private Matrix matrixValues = new Matrix();
    private float rotation;
    private boolean mirror;
    private float aspect;
    private float ratio;
    private float cropLeft;
    private float cropTop;
    private boolean flipX;
    private boolean flipY;
    private float skewX;
    private float skewY;
    private float offsetX;
    private float offsetY;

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
    public Matrix getMatrix() { return matrix; }
    public void setMatrix(Matrix matrix) { this.matrix = matrix; }
    public Matrix getMatrixValues() { return matrixValues; }
    public void setMatrixValues(Matrix matrixValues) { this.matrixValues = matrixValues; }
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
    public float getSkewX() { return skewX; }
    public void setSkewX(float skewX) { this.skewX = skewX; }
    public float getSkewY() { return skewY; }
    public void setSkewY(float skewY) { this.skewY = skewY; }
    public float getOffsetX() { return offsetX; }
    public void setOffsetX(float offsetX) { this.offsetX = offsetX; }
    public float getOffsetY() { return offsetY; }
    public void setOffsetY(float offsetY) { this.offsetY = offsetY; }

    /** Width of the picture the step was recorded on, in whole pixels. */
    public int getStepWidth() { return originalWidth; }

    /** Height of the picture the step was recorded on, in whole pixels. */
    public int getStepHeight() { return originalHeight; }

    /** The whole picture the step was recorded on. */
    public RectF getCanvasRect() { return new RectF(0f, 0f, originalWidth, originalHeight); }

    /** The crop box, which becomes the new picture. */
    public RectF getRectNewBitmap() { return new RectF(0f, 0f, width, height); }

    /** The crop box in the recorded picture, which the matrix maps onto the new picture. */
    public RectF getAlignRect() { return new RectF(left, top, left + width, top + height); }

    /** Left edge of the crop as a fraction of the picture width. */
    public float getCropX() { return originalWidth == 0 ? 0f : left / originalWidth; }

    /** Top edge of the crop as a fraction of the picture height. */
    public float getCropY() { return originalHeight == 0 ? 0f : top / originalHeight; }

    /** Crop width as a fraction of the picture width. */
    public float getCropWidth() { return originalWidth == 0 ? 1f : width / originalWidth; }

    /** Crop height as a fraction of the picture height. */
    public float getCropHeight() { return originalHeight == 0 ? 1f : height / originalHeight; }

    @Override
    public CropStep clone() {
        try {
            CropStep copy = (CropStep) super.clone();
            copy.matrix = new Matrix(matrix);
            copy.matrixValues = new Matrix(matrixValues);
            return copy;
        } catch (CloneNotSupportedException e) {
            throw new AssertionError(e);
        }
    }
}
