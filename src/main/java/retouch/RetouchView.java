package retouch;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Matrix;
import android.opengl.GLSurfaceView;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.FrameLayout;

/**
 * Base of the retouch layers laid over the editor image. A layer gets the source bitmap once
 * laid out (initRender), reports the matrix its image is drawn with (getCurrentMatrix) so the
 * editor can animate between layers, and may render through a GL view.
 */
public abstract class RetouchView extends FrameLayout {

    private boolean jumpReset;

    public RetouchView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /** The matrix the layer's image is drawn with. */
    public abstract Matrix getCurrentMatrix();

    /** Shows [bitmap] in the layer. */
    public void initRender(Bitmap bitmap) {
    }

    public void setSourceBitmap(Bitmap bitmap) {
        initRender(bitmap);
    }

    public void setBitmap(Bitmap bitmap) {
        initRender(bitmap);
    }

    /** Clears what the layer drew. */
    public void resetAction() {
    }

    /** When set, a reset skips the animation back to the start. */
    public void setJumpReset(boolean jumpReset) {
        this.jumpReset = jumpReset;
    }

    public boolean getJumpReset() {
        return jumpReset;
    }

    /** The GL view the layer renders through, or null when it draws on the CPU. */
    public GLSurfaceView getGpuPixelView() {
        return null;
    }

    /**
     * Frees what the layer holds before it is removed: clears its drawing and pauses its GL view,
     * if it has one.
     */
    public void destroy() {
        resetAction();
        GLSurfaceView gpuView = getGpuPixelView();
        if (gpuView != null) {
            gpuView.onPause();
        }
    }

    public void onTouchDown(MotionEvent event) {
    }

    public void onTouchUp(MotionEvent event) {
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent event) {
        int action = event.getActionMasked();
        if (action == MotionEvent.ACTION_DOWN) {
            onTouchDown(event);
        } else if (action == MotionEvent.ACTION_UP || action == MotionEvent.ACTION_CANCEL) {
            onTouchUp(event);
        }
        return super.dispatchTouchEvent(event);
    }
}
