/*
 * Dismiss listener shared by two unrelated owners, with its action picked by kind: kind 0 may
 * finish an ABaseIapActivity, and any other kind resets a TextInputDialog flag.
 */
package app.iap.callbacks;

import ai.photo.enhancer.photoclear.pages.d_iap.ABaseIapActivity;

import brarelor.ui.TextInputDialog;

import android.content.DialogInterface;

public final class BaseDismissListener implements DialogInterface.OnDismissListener {
    public final int kind;
    public final Object target;

    public BaseDismissListener(Object target, int kind) {
        this.kind = kind;
        this.target = target;
    }

    @Override
    public final void onDismiss(DialogInterface di) {
        // target must match kind: kind 0 casts it to ABaseIapActivity and every other value casts
        // it to TextInputDialog, so a mismatch throws ClassCastException.
        switch (kind) {
            case 0:
                ABaseIapActivity activity = (ABaseIapActivity) target;
                if (activity.entryType == 18) {
                    activity.finish();
                }
                break;
            default:
                ((TextInputDialog) target).setTemplateDialogOpen(false);
                break;
        }
    }
}
