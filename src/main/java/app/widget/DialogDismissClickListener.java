/*
 * Runs the tooltip action and then dismisses the tooltip popup.
 */
package app.widget;

import android.view.View;

public final class DialogDismissClickListener implements View.OnClickListener {
    public final TooltipPopup.ActionListener action;
    public final TooltipPopup dialog;

    public DialogDismissClickListener(TooltipPopup.ActionListener actionListener, TooltipPopup dialog) {
        this.action = actionListener;
        this.dialog = dialog;
    }

    @Override
    public final void onClick(View view) {
        // The action runs while the popup is still showing. If the action throws, the popup is not
        // dismissed.
        this.action.onAction();
        this.dialog.dismiss();
    }
}
