/*
 * Dismiss listener that finishes the owning AIapActivity when its entryType is 18; with any other
 * entryType, dismissing the dialog leaves the activity open.
 */
package app.iap.callbacks;

import ai.photo.enhancer.photoclear.pages.d_iap.AIapActivity;

import android.content.DialogInterface;

public final class AIapDismissListener implements DialogInterface.OnDismissListener {
    public final AIapActivity activity;

    public AIapDismissListener(AIapActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onDismiss(DialogInterface dialog) {
        if (activity.entryType == 18) {
            activity.finish();
        }
    }
}
