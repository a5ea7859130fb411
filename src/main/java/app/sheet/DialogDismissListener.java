/*
 * When the dialog is dismissed, this undoes what showing set up. It marks the controller hidden,
 * removes the dim overlay from the activity content, then runs the single dismiss action followed
 * by each queued dismiss callback.
 */
package app.sheet;

import android.content.DialogInterface;
import android.view.View;
import android.view.ViewGroup;

import kotlin.jvm.functions.Function0;

import java.util.ArrayList;

public final class DialogDismissListener implements DialogInterface.OnDismissListener {
    public final BaseDialogController controller;

    public DialogDismissListener(BaseDialogController baseDialogController) {
        this.controller = baseDialogController;
    }

    @Override
    public final void onDismiss(DialogInterface dialogInterface) {
        BaseDialogController controller = this.controller;
        controller.isShown = false;
        View dialogView = controller.dialogView;
        if (dialogView != null) {
            ViewGroup viewGroup = (ViewGroup) controller.activity.findViewById(android.R.id.content);
            if (viewGroup != null) {
                viewGroup.removeView(dialogView);
            }
            // Clearing the field stops a later show or dismiss from trying to remove the same
            // overlay again.
            controller.dialogView = null;
        }
        DismissActionHolder holder = controller.dismissAction;
        if (holder != null) {
            // The single dismiss action runs before the list of callbacks.
            holder.action.invoke();
        }
        ArrayList<Function0> dismissActions = controller.dismissActions;
        for (Function0 action : dismissActions) {
            action.invoke();
        }
        // Clearing the list after running it means each registered callback fires only once.
        dismissActions.clear();
    }
}
