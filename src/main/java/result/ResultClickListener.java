package result;

import ai.photo.enhancer.photoclear.brarelor.result.BrareLorResultActivity;
import ai.photo.enhancer.photoclear.pages.d_iap.IapActivity;

import android.app.Activity;
import android.view.View;

/**
 * A click listener that does nothing beyond reading a static field of
 * {@link BrareLorResultActivity}; kind 2 is the settings page's card for non-subscribers, which
 * opens the subscription page of the "setcard" entry (paywall code 8).
 */
public final class ResultClickListener implements View.OnClickListener {
    public final Object target;
    public final int kind;

    public ResultClickListener() {
        this(null, 0);
    }

    public ResultClickListener(Object target, int kind) {
        this.target = target;
        this.kind = kind;
    }

    @Override
    public void onClick(View v) {
        if (kind == 2) {
            IapActivity.launch((Activity) target, 8);
            return;
        }
        // The value read here is never used, and no other action follows.
        int value = BrareLorResultActivity.DEFAULT_INDEX;
    }
}
