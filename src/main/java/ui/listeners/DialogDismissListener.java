/*
 * When the dialog is dismissed, calls onDismiss on the owner's DismissListener, looked up at that
 * moment, and does nothing when none is set.
 */
package ui.listeners;

import android.content.DialogInterface;

public final class DialogDismissListener implements DialogInterface.OnDismissListener {
    public final ProgressController owner;

    public DialogDismissListener(ProgressController owner) {
        this.owner = owner;
    }

    @Override
    public final void onDismiss(DialogInterface dialog) {
        ProgressController.DismissListener listener = owner.getListener();
        if (listener != null) {
            listener.onDismiss();
        }
    }
}
