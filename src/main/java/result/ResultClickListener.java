package result;

import ai.photo.enhancer.photoclear.brarelor.result.BrareLorResultActivity;

import android.view.View;

/**
 * A click listener that does nothing beyond reading a static field of
 * {@link BrareLorResultActivity}.
 */
public final class ResultClickListener implements View.OnClickListener {

    @Override
    public void onClick(View v) {
        // The value read here is never used, and no other action follows.
        int value = BrareLorResultActivity.INITIAL_VALUE;
    }
}
