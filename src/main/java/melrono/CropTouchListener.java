package melrono;

import ai.photo.enhancer.photoclear.newprogress.b_crop.PhotoCropActivity;
import ai.photo.enhancer.photoclear.newprogress.b_crop.TouchEventCoroutine;

import android.view.MotionEvent;
import android.view.View;

import app.functional.CoroutineLauncher;

/**
 * Touch listener that hands each touch event to a coroutine on the photo
 * crop activity.
 */
public final class CropTouchListener implements View.OnTouchListener {

    /** The photo crop activity instance. */
    public final PhotoCropActivity activity;

    /**
     * Constructs a new instance holding a reference to the photo crop
     * activity.
     *
     * @param activity the photo crop activity to associate with
     */
    public CropTouchListener(PhotoCropActivity activity) {
        this.activity = activity;
    }

    /**
     * Handles touch events by launching a coroutine to process them.
     * Always returns {@code true} indicating the event has been consumed.
     *
     * @param v     the view that was touched
     * @param event the motion event
     * @return {@code true} indicating the event is consumed
     */
    @Override
    public boolean onTouch(View v, MotionEvent event) {
        // The value is unused; each event is handed to its own coroutine.
        int value = PhotoCropActivity.INITIAL_VALUE;
        PhotoCropActivity activity = this.activity;
        // Events are processed asynchronously, so several coroutines can be in flight at once and
        // their order is not guaranteed by this listener.
        CoroutineLauncher.launch(activity, null, null, new TouchEventCoroutine(MotionEvent.obtain(event), activity, null), 3);
        // Every event is consumed, so the view's own touch handling never runs.
        return true;
    }
}
