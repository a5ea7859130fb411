/*
 * Touch listener with two behaviours selected by kind. Kind 0 treats target as a
 * RestoreResultActivity. It shows the activity's thumbnail image while a finger is down and hides
 * it again on lift or cancel, which gives a press-and-hold comparison. Any other kind casts target
 * to j0_2.e_2 and returns the result of j0_2.a for the same view and event.
 */
package app.restore.result;

import ai.photo.enhancer.photoclear.restore.c_result.RestoreResultActivity;

import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;

import com.my.target.j0_2;

public final class RestoreTouchHandler implements View.OnTouchListener {
    public final int kind;
    public final Object target;

    public RestoreTouchHandler(Object obj, int i) {
        this.kind = i;
        this.target = obj;
    }

    @Override // android.view.View.OnTouchListener
    public final boolean onTouch(View view, MotionEvent event) {
        switch (this.kind) {
            case 0:
                int i = RestoreResultActivity.DEFAULT_MODE;
                int action = event.getAction();
                RestoreResultActivity activity = (RestoreResultActivity) this.target;
                kotlin.Lazy<?> lazy = activity.thumbnailImage;
                // The codes are MotionEvent actions: 0 is ACTION_DOWN, 1 is ACTION_UP and 3 is
                // ACTION_CANCEL. Moves and other actions fall through to return false.
                if (action != 0) {
                    if (action == 1 || action == 3) {
                        // Only a real lift counts as a click; a cancel hides the image without
                        // calling performClick.
                        if (event.getAction() == 1) {
                            view.performClick();
                        }
                        ImageView thumbnailImage = (ImageView) lazy.getValue();
                        if (thumbnailImage != null) {
                            // Visibility 8 is View.GONE. A lazily created thumbnail that turns out
                            // null is skipped, and the method still returns false.
                            thumbnailImage.setVisibility(8);
                            return false;
                        }
                    }
                } else {
                    RestoreResultActivity.trackViewEvent("compare");
                    activity.onIntroFinished();
                    ImageView thumbnailImage2 = (ImageView) lazy.getValue();
                    if (thumbnailImage2 != null) {
                        thumbnailImage2.setVisibility(0);
                    }
                    // Returning true on ACTION_DOWN claims the gesture, so the later up or cancel
                    // event for it is delivered to this listener.
                    return true;
                }
                return false;
            default:
                return j0_2.a((j0_2.e_2) this.target, view, event);
        }
    }
}
