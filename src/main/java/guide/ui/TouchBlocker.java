package guide.ui;

import android.view.MotionEvent;
import android.view.View;

/**
 * Consumes every touch event it receives.
 *
 */
public final class TouchBlocker implements View.OnTouchListener {

    @Override
    public final boolean onTouch(View view, MotionEvent event) {
        // Returning true consumes the event, so the view's own touch handling, including clicks,
        // never runs.
        return true;
    }
}
