/*
 * When the dialog is cancelled, this records it in the controller by setting the lifecycle state
 * to 3.
 */
package app.sheet;

import android.content.DialogInterface;

public final class DialogCancelListener implements DialogInterface.OnCancelListener {
    public final BaseDialogController controller;

    public DialogCancelListener(BaseDialogController baseDialogController) {
        this.controller = baseDialogController;
    }

    @Override
    public final void onCancel(DialogInterface dialogInterface) {
        // No cleanup is done here; a cancelled Android dialog is also dismissed, which fires its
        // dismiss listener.
        this.controller.lifecycleState = 3;
    }
}
