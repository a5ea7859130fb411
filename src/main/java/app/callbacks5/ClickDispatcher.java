/*
 * Click listener that routes each click to one of three handlers chosen by the variant fixed at
 * construction, casting the target to the type that handler needs.
 */
package app.callbacks5;

import android.view.View;

import com.inmobi.media.Xg;
import com.my.target.x8_2;

import app.entrance.dialog.EntranceDialog;

import kotlin.jvm.functions.Function1;

public final class ClickDispatcher implements View.OnClickListener {
    public final int variant;
    public final Object target;

    public ClickDispatcher(Object target, int variant) {
        this.variant = variant;
        this.target = target;
    }

    @Override // android.view.View.OnClickListener
    public final void onClick(View view) {
        switch (variant) {
            case 0:
                Xg.g((Function1) this.target, view);
                return;
            case 1:
                // Variant 1 runs the dialog's action callback before dismissing it, so the
                // callback fires while the dialog is still open.
                EntranceDialog entranceDialog = (EntranceDialog) this.target;
                entranceDialog.getDeps().getCallbacks().onAction();
                entranceDialog.dismiss();
                return;
            // Any variant other than 0 or 1 forwards the clicked view to a on the x8_2 target.
            default:
                ((x8_2) this.target).a(view);
                return;
        }
    }
}
