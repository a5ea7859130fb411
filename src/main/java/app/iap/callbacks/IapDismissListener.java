/*
 * Dismiss listener for IapActivity that finishes the activity when its page code is 18 and may
 * then show the back-offer dialog.
 */
package app.iap.callbacks;

import ai.photo.enhancer.photoclear.pages.d_iap.IapActivity;

import android.content.DialogInterface;

public final class IapDismissListener implements DialogInterface.OnDismissListener {
    public final IapActivity activity;

    public IapDismissListener(IapActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onDismiss(DialogInterface di) {
        IapActivity.IapActivityCompanion companion = IapActivity.Companion;
        if (activity.getPageCode() == 18) {
            activity.finish();
        }
        // This check is independent of the finish above, so with page code 18 both finish and
        // showBackDialog can run.
        if (activity.shouldShowBackOffer()) {
            activity.showBackDialog();
        }
    }
}
