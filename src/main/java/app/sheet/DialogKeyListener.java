/*
 * Handles keys for the controller's dialog. Releasing the back key on a dialog that is not
 * bottom-sheet style runs and clears the destroy listeners, sets the lifecycle state to 2 and
 * dismisses the dialog.
 */
package app.sheet;

import android.content.DialogInterface;
import android.view.KeyEvent;

import kotlin.jvm.functions.Function0;

import java.util.ArrayList;

public final class DialogKeyListener implements DialogInterface.OnKeyListener {

    public final BaseDialogController dialog;

    public DialogKeyListener(BaseDialogController dialog) {
        this.dialog = dialog;
    }

    @Override
    public final boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
        BaseDialogController that = this.dialog;
        // Only the key-up event counts, so one back press acts once rather than on both down and
        // up.
        if (keyCode == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_UP && !that.isBottomSheetStyle()) {
            var actions = that.getDestroyListeners();
            for (Function0 action : actions) {
                action.invoke();
            }
            actions.clear();
            that.lifecycleState = 2;
            that.dismissDialog();
            return true;
        }
        // Any other key event is consumed only when the dialog is full screen; returning true
        // blocks the default handling.
        return that.isFullScreen();
    }
}
