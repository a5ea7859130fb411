/*
 * Holds brush settings for a zoomable image preview and keeps its stroke paints sized to the
 * current zoom, built on LookupPreviewController. onDraw reads the visible frame and matrix from
 * the base class each pass and, when needsRescale is set, calls applyScale, which divides the pen,
 * erase and outline widths by the scale and then refreshes blur masks. setPaintProperty and
 * setPathAndHardLess copy a PaintParams in and repeat that chain, then updateStrokeWidths copies
 * the active width onto the effect paints. getCutOutData packages the back color, view id, a path
 * snapshot and a blank bitmap sized like the current image. The paints are used without null
 * checks, so they must be set before any of these run.
 */
package app.imaging.sticker;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BlurMaskFilter;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.RectF;
import android.view.MotionEvent;

import androidx.annotation.NonNull;

import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.ExecutorService;

import app.image2.BitmapUtils;
import uiutils.Dimens;
import me.selnotec.imaging.core.DrawPathEntry;
import me.selnotec.imaging.core.DrawType;
import me.selnotec.imaging.core.IMGImageData;
import preview.LookupPreviewController;

public final class DrawingView extends LookupPreviewController {
    /**
     * Brush size in pixels; applyScale resets it from strokeSize whenever the scale is at or below
     * the initial scale.
     */
    public float sizeValue;
    public float scaledStrokeWidth;
    public Paint circlePaint;
    public Paint clipPaint;
    public int sizeRes;
    public int strokeSize;
    public int circleSize;
    // -1000000 means no background color
    public int backColor;
    public DrawType drawType;
    public Bitmap originalBitmap;
    public Paint paint;
    public Paint blurPaint;
    public Paint mosaicPaint;
    public Paint eraseStrokePaint;
    public Paint penStrokePaint;
    public Paint smearPaint;
    public Paint smudgePaint;
    public Paint unusedPaint;
    /**
     * Replaced on each ERASE or SMEAR_COLOR switch in setDrawTypePaint and shared with smearPaint.
     */
    public PorterDuffXfermode xfermode;
    /**
     * Path list that getCutOutData copies; it is null-checked there.
     */
    public CopyOnWriteArrayList<DrawPathEntry> pathList;
    public RectF originalFrame;
    /**
     * Set to request a rescale; onDraw clears it only after applyScale has run with a valid
     * matrix.
     */
    public boolean needsRescale;
    public Matrix currentMatrix;
    /**
     * Pixel margin that sizes the corner frames in onMeasure and insets the bounds in getMoveX and
     * getMoveY.
     */
    public float edgeMargin;

    public int opacityValue;
    public int alphaValue;

    public float hardnessValue;
    public boolean useHardNess;
    public RectF visibleFrame;
    public float blurRadius;
    public RectF startFrame;
    public RectF endFrame;
    public Bitmap animationBitmap;
    public ExecutorService executor;
    public long cutOutViewId;

    public DrawingView(Context context) {
        super(context);
    }

    /**
     * Clamps 0 into the range left+margin to right−margin. With left 100, right 900 and margin 20,
     * min(880, 0) is 0 and max(120, 0) gives 120. With left −50 the result is 0.
     */
    private int getMoveX() {
        RectF visibleFrame = getBitmapVisibleFrame();
        if (visibleFrame == null) {
            visibleFrame = new RectF(0.0f, 0.0f, (float) getWidth(), (float) getHeight());
        }
        return (int) Math.max(visibleFrame.left + this.edgeMargin, Math.min(visibleFrame.right - this.edgeMargin, 0.0f));
    }

    private int getMoveY() {
        RectF visibleFrame = getBitmapVisibleFrame();
        if (visibleFrame == null) {
            visibleFrame = new RectF(0.0f, 0.0f, (float) getWidth(), (float) getHeight());
        }
        return (int) Math.max(visibleFrame.top + this.edgeMargin, Math.min(visibleFrame.bottom - this.edgeMargin, 0.0f));
    }

    public Bitmap getBitmapForAnimation() {
        return this.animationBitmap;
    }

    /**
     * The id, back color and path list are set before the bitmap check, but a null bitmap still
     * makes this return null and drops that object.
     */
    public IMGImageData getCutOutData() {
        IMGImageData iMGImageData = new IMGImageData();
        iMGImageData.setCutOutBackColor(this.backColor);
        iMGImageData.setViewId(this.cutOutViewId);
        // This passes a snapshot of the list, so later edits to the live list do not change the
        // returned data.
        iMGImageData.setPathList(this.pathList == null ? null : new CopyOnWriteArrayList<>(this.pathList));
        Bitmap bitmap = getBitmap();
        if (bitmap == null) {
            return null;
        }
        Bitmap localBitmap = Bitmap.createBitmap(
                bitmap.getWidth(),
                bitmap.getHeight(),
                Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(localBitmap);
        // -1000000 marks no background, so the new ARGB_8888 bitmap stays transparent.
        if (-1000000 != this.backColor) {
            canvas.drawColor(this.backColor);
        }
        iMGImageData.setObjectBitmap(localBitmap);
        iMGImageData.setUseHardNess(this.useHardNess);
        iMGImageData.setAlphaBitmap(null);
        return iMGImageData;
    }

    public long getCutOutViewId() {
        return this.cutOutViewId;
    }

    public DrawType getDrawType() {
        return this.drawType;
    }

    /**
     * Fills the same six fields as getPaintProperty.
     */
    public PaintParams getHardNessAndSize() {
        PaintParams paintParams = new PaintParams();
        paintParams.hardness = this.hardnessValue;
        paintParams.size = this.sizeValue;
        paintParams.alpha = this.alphaValue;
        paintParams.opacity = this.opacityValue;
        paintParams.circleSize = this.circleSize;
        paintParams.strokeSize = this.strokeSize;
        return paintParams;
    }

    /**
     * Builds a bitmap the size of the current image. It paints visibleFrame with clipPaint under
     * the inverse of currentMatrix, then draws the image on top with no paint.
     */
    public Bitmap getMasicBackBitmap() {
        try {
            Bitmap bitmap = getBitmap();
            Bitmap createBitmap = Bitmap.createBitmap(bitmap.getWidth(), bitmap.getHeight(), Bitmap.Config.ARGB_8888);
            Canvas canvas = new Canvas(createBitmap);
            Matrix matrix = new Matrix();
            // currentMatrix and visibleFrame come from onDraw. Before the first draw they are
            // null, and the exception sends control to the fallback below.
            this.currentMatrix.invert(matrix);
            canvas.save();
            canvas.concat(matrix);
            canvas.drawRect(this.visibleFrame.left, this.visibleFrame.top, this.visibleFrame.right, this.visibleFrame.bottom, this.clipPaint);
            canvas.restore();
            Paint p = null;
            canvas.drawBitmap(bitmap, 0.0f, 0.0f, p);
            return createBitmap;
        } catch (Exception e) {
            e.printStackTrace();
            return this.originalBitmap;
        }
    }

    // Not supported by this view
    public Bitmap getOriginAlphaBitmap() {
        throw new NullPointerException();
    }

    public PaintParams getPaintProperty() {
        PaintParams paintParams = new PaintParams();
        paintParams.hardness = this.hardnessValue;
        paintParams.size = this.sizeValue;
        paintParams.alpha = this.alphaValue;
        paintParams.opacity = this.opacityValue;
        paintParams.circleSize = this.circleSize;
        paintParams.strokeSize = this.strokeSize;
        return paintParams;
    }

    /**
     * Runs BitmapUtils.prepare on the current bitmap and prints any Throwable instead of passing
     * it on.
     */
    private Bitmap getPreViewBitmap() {
        Bitmap bitmap = getBitmap();
        try {
            BitmapUtils.prepare(bitmap);
        } catch (Throwable e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * shutdownNow interrupts running tasks and rejects new ones, so the executor cannot be reused
     * after the view is detached.
     */
    @Override
    public final void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        if (this.executor != null) {
            try {
                if (!this.executor.isShutdown()) {
                    this.executor.shutdownNow();
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    @Override
    public final void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        try {
            // Refreshed on every draw because the base class frame changes with pan and zoom;
            // originalFrame is taken only on the first draw.
            this.visibleFrame = getBitmapVisibleFrame();
            if (this.originalFrame == null) {
                this.originalFrame = getBitmapOriginalVisibleFrame();
            }
            this.currentMatrix = getCurrentMatrix();
            // Returning here leaves needsRescale set, so the rescale is retried on a later draw.
            if (this.currentMatrix == null) {
                return;
            }
            if (this.needsRescale) {
                applyScale(getScale());
                this.needsRescale = false;
            }
        } catch (Throwable e) {
            e.printStackTrace();
        }
    }

    /**
     * Both corner frames are created once, so later edgeMargin changes do not move them. With
     * margin 20 and a screen 1080 wide, startFrame is (1040, 0, 1080, 40) and endFrame is (0, 0,
     * 40, 40).
     */
    @Override
    public final void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        if (this.startFrame == null) {
            this.startFrame = new RectF();
            this.startFrame.left = ((float) Dimens.screenWidth(getContext())) - (this.edgeMargin * 2.0f);
            this.startFrame.top = 0.0f;
            this.startFrame.right = Dimens.screenWidth(getContext());
            this.startFrame.bottom = this.edgeMargin * 2.0f;
        }
        if (this.endFrame == null) {
            this.endFrame = new RectF();
            this.endFrame.left = 0.0f;
            this.endFrame.top = 0.0f;
            this.endFrame.bottom = this.edgeMargin * 2.0f;
            this.endFrame.right = this.edgeMargin * 2.0f;
        }
    }

    /**
     * If the base handler throws, it is called once more; a second throw propagates to the caller.
     */
    @Override
    public final boolean onTouchEvent(MotionEvent motionEvent) {
        boolean superResult = false;
        try {
            superResult = super.onTouchEvent(motionEvent);
        } catch (Throwable e) {
            e.printStackTrace();
            superResult = super.onTouchEvent(motionEvent);
        }
        return superResult;
    }

    @Override
    public final void applyScale(float scale) {
        // The scale is clamped to the initial scale. At that point sizeValue, hardnessValue and
        // edgeMargin are reset from their dimension values.
        if (scale <= getInitScale()) {
            scale = getInitScale();
            this.sizeValue = (float) Dimens.dimensionPx(getContext(), this.strokeSize);
            this.hardnessValue = (float) Dimens.dimensionPx(getContext(), this.circleSize);
            this.edgeMargin = (float) Dimens.dimensionPx(getContext(), this.sizeRes);
        }
        // Widths are divided by scale, so strokes keep a fixed on-screen size. A 30 px stroke at
        // scale 2 becomes 15 in image space, and the outline width 3/2 is 1.5.
        this.penStrokePaint.setStrokeWidth((((float) Dimens.dimensionPx(getContext(), this.strokeSize)) / scale));
        this.eraseStrokePaint.setStrokeWidth((((float) Dimens.dimensionPx(getContext(), this.circleSize)) / scale));
        this.scaledStrokeWidth = 3.0f / scale;
        this.circlePaint.setStrokeWidth(this.scaledStrokeWidth);
        updateBlurMasks();
    }

    /**
     * Takes blurRadius from the erase width in ERASE mode and from the pen width otherwise, then
     * sets or clears the mask filters of the effect paints.
     */
    public final void updateBlurMasks() {
        try {
            if (this.drawType == DrawType.ERASE) {
                this.blurRadius = 0.0f * this.eraseStrokePaint.getStrokeWidth();
            } else {
                this.blurRadius = 0.0f * this.penStrokePaint.getStrokeWidth();
            }
            // A zero radius clears every mask filter and returns before any BlurMaskFilter is
            // built.
            if (this.blurRadius == 0.0f) {
                this.smudgePaint.setMaskFilter(null);
                this.smudgePaint.setMaskFilter(null);
                this.smearPaint.setMaskFilter(null);
                this.mosaicPaint.setMaskFilter(null);
                this.blurPaint.setMaskFilter(null);
                return;
            }
            // The three stroke paints get radius/2.5; blurPaint gets a fixed 0 radius.
            this.smudgePaint.setMaskFilter(new BlurMaskFilter(this.blurRadius / 2.5f, BlurMaskFilter.Blur.NORMAL));
            this.smearPaint.setMaskFilter(new BlurMaskFilter(this.blurRadius / 2.5f, BlurMaskFilter.Blur.NORMAL));
            this.mosaicPaint.setMaskFilter(new BlurMaskFilter(this.blurRadius / 2.5f, BlurMaskFilter.Blur.NORMAL));
            this.blurPaint.setMaskFilter(new BlurMaskFilter(0.0f, BlurMaskFilter.Blur.NORMAL));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Stores the type; the paint switch, blur refresh and redraw run from the catch block.
     */
    public void setDrawTypeWithInvalidate(DrawType drawType) {
        this.drawType = drawType;
        try {
            // always fails; the paint update runs from the handler
            throw new NullPointerException();
        } catch (Exception e) {
            e.printStackTrace();
            setDrawTypePaint(drawType);
            updateBlurMasks();
            postInvalidate();
        }
    }

    public void setLeft(boolean isLeft) {
    }

    /**
     * Only smearPaint is changed. A DrawType outside the three handled values leaves its xfermode
     * and color as they were.
     */
    private void setDrawTypePaint(DrawType drawType) {
        if (drawType == DrawType.NONE) {
            this.smearPaint.setXfermode(null);
        } else if (drawType == DrawType.ERASE) {
            this.xfermode = new PorterDuffXfermode(PorterDuff.Mode.CLEAR);
            this.smearPaint.setXfermode(this.xfermode);
        } else if (drawType == DrawType.SMEAR_COLOR) {
            this.xfermode = new PorterDuffXfermode(PorterDuff.Mode.SRC);
            this.smearPaint.setXfermode(this.xfermode);
            // SRC mode replaces destination pixels with this fixed ARGB color, alpha included.
            this.smearPaint.setColor(Color.parseColor("#40FF2645"));
        }
    }

    /**
     * Passing -1000000 removes the background fill used by getCutOutData.
     */
    public void setBackColor(int backColor) {
        this.backColor = backColor;
        postInvalidate();
    }

    private void setSizeAndHardNess(Canvas canvas) {
    }

    public void setBitmapForAnimation(Bitmap bitmap) {
        this.animationBitmap = bitmap;
    }

    public void setCutOutViewId(long cutOutViewId) {
        this.cutOutViewId = cutOutViewId;
    }

    /**
     * Order matters: applyScale sets the pen and erase widths, which updateStrokeWidths and
     * updateBlurMasks then read.
     */
    public void setPaintProperty(@NonNull PaintParams paintParams) {
        this.hardnessValue = paintParams.hardness;
        this.sizeValue = paintParams.size;
        this.circleSize = paintParams.circleSize;
        this.strokeSize = paintParams.strokeSize;
        this.alphaValue = paintParams.alpha;
        this.opacityValue = paintParams.opacity;
        // An alpha below 100 turns useHardNess on, for example alpha 80. A later value of 100 does
        // not turn it off here.
        if (this.alphaValue < 100) {
            this.useHardNess = true;
        }
        applyScale(getScale());
        updateStrokeWidths();
        updateBlurMasks();
        postInvalidate();
    }

    /**
     * Applies a PaintParams exactly as setPaintProperty does.
     */
    public void setPathAndHardLess(@NonNull PaintParams paintParams) {
        this.hardnessValue = paintParams.hardness;
        this.sizeValue = paintParams.size;
        this.circleSize = paintParams.circleSize;
        this.strokeSize = paintParams.strokeSize;
        this.alphaValue = paintParams.alpha;
        this.opacityValue = paintParams.opacity;
        if (this.alphaValue < 100) {
            this.useHardNess = true;
        }
        applyScale(getScale());
        updateStrokeWidths();
        updateBlurMasks();
        postInvalidate();
    }

    public void setRestore(boolean isRestore) {
    }

    public void setShowBitmapCallBack(BitmapCallBack bitmapCallBack) {
    }

    public void setShowSizeCircle(boolean showSizeCircle) {
    }

    /**
     * Copies the width of the erase paint in ERASE mode and of the pen paint otherwise onto the
     * three effect paints, so they follow the last applyScale.
     */
    public final void updateStrokeWidths() {
        this.smudgePaint.setStrokeWidth((this.drawType == DrawType.ERASE ? this.eraseStrokePaint : this.penStrokePaint).getStrokeWidth());
        this.mosaicPaint.setStrokeWidth((this.drawType == DrawType.ERASE ? this.eraseStrokePaint : this.penStrokePaint).getStrokeWidth());
        this.smearPaint.setStrokeWidth((this.drawType == DrawType.ERASE ? this.eraseStrokePaint : this.penStrokePaint).getStrokeWidth());
    }

    /**
     * Only the size of the given bitmap is used. A new ALPHA_8 bitmap starts fully transparent,
     * and that bitmap becomes the image.
     */
    public void setTransparentBitmap(Bitmap bitmap) {
        setImage(Bitmap.createBitmap(bitmap.getWidth(), bitmap.getHeight(), Bitmap.Config.ALPHA_8));
    }

    public interface BitmapCallBack {
    }
}
