/*
 * Handles clicks for two bottom-sheet dialogs, chosen by the type given at construction. Type 0
 * dismisses an IapPopupView. Any other value treats the dialog as a RewardVideoDialog, closes the
 * process activity reached through its listener and then dismisses the dialog.
 */
package app.iap.callbacks;

import ai.photo.enhancer.photoclear.newprogress.c_process.NewProcessActivity;
import ai.photo.enhancer.photoclear.pages.d_iap.IapPopupView;

import android.view.View;

import app.process2.RewardVideoDialog;
import app.sheet.BaseBottomSheetDialog;

public final class ClickDispatchListener implements View.OnClickListener {
    public final int type;
    public final BaseBottomSheetDialog dialog;

    public ClickDispatchListener(BaseBottomSheetDialog dialog, int i) {
        this.type = i;
        this.dialog = dialog;
    }

    @Override
    public final void onClick(View view) {
        // The cast depends on type, so a dialog of the wrong class for its type fails with
        // ClassCastException on click.
        switch (type) {
            case 0:
                ((IapPopupView) this.dialog).dismiss();
                return;

            default:
                RewardVideoDialog rewardDialog = (RewardVideoDialog) this.dialog;
                NewProcessActivity.closeProcess(rewardDialog.getListener().getActivity());
                rewardDialog.dismiss();
                return;
        }
    }
}
