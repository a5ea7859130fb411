/*
 * Runnable that, when run, hands its stored target to one of four actions picked by the variant
 * fixed at construction. The target is cast to the type that action expects, so a target built for
 * one variant throws ClassCastException under another.
 */
package app.callbacks5;

import ai.photo.enhancer.photoclear.restore.c_result.RestoreResultActivity;

import com.adjust.sdk.ActivityHandler;
import com.inmobi.media.li;
import com.ironsource.oe_2;

public final class ActivityCallbackTask implements Runnable {
    public final int variant;
    public final Object target;

    public ActivityCallbackTask(Object target, int variant) {
        this.variant = variant;
        this.target = target;
    }

    @Override
    public final void run() {
        Object target = this.target;
        switch (variant) {
            case 0:
                li.a((li) target);
                return;
            case 1:
                ((ActivityHandler) target).backgroundTimerFired();
                return;
            case 2:
                oe_2.d((oe_2) target);
                return;
            // Any variant other than 0, 1 or 2 lands here and shows the rating prompt on the
            // result activity.
            default:
                int i = RestoreResultActivity.DEFAULT_MODE;
                ((RestoreResultActivity) target).showRatingPrompt();
                return;
        }
    }
}
