/*
 * Click listener that dismisses the AskDialog it was built with each time the attached view is
 * clicked.
 */
package app.photo.actions;

import android.view.View;

public final class DismissClickListener implements View.OnClickListener {
    public final AskDialog dialog;

    public DismissClickListener(AskDialog dialog) {
        this.dialog = dialog;
    }

    @Override // android.view.View.OnClickListener
    public final void onClick(View v) {
        this.dialog.dismiss();
    }
}
