/*
 * On every touch, hides the activity's loadingView if it exists (visibility 8 is View.GONE). It
 * always returns false, so the touch is not consumed and the view's own handling still runs.
 */
package app.restore.result;

import ai.photo.enhancer.photoclear.restore.c_result.RestoreResultActivity;

import android.view.MotionEvent;
import android.view.View;

public final class RestoreTouchListener implements View.OnTouchListener {
    public final RestoreResultActivity activity;

    public RestoreTouchListener(RestoreResultActivity restoreResultActivity) {
        this.activity = restoreResultActivity;
    }

    @Override // android.view.View.OnTouchListener
    public final boolean onTouch(View view, MotionEvent motionEvent) {
        View view2 = this.activity.loadingView;
        if (view2 != null) {
            view2.setVisibility(8);
            return false;
        }
        return false;
    }
}
