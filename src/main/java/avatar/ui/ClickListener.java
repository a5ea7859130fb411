/*
 * Reacts to a click according to the kind fixed at construction. Kind 0 treats extra as a
 * permission rationale dialog: it finishes that dialog's listener activity with result 400 and
 * then dismisses the dialog. Any other kind casts extra to a function and passes it, with the
 * clicked view, to Xg.e.
 */
package avatar.ui;

import app.avatar2.ActivityHolder;

import android.view.View;

import com.inmobi.media.Xg;

import kotlin.jvm.functions.Function1;

public final class ClickListener implements View.OnClickListener {

    public final int kind;
    public final Object extra;

    public ClickListener(Object obj, int i) {
        this.kind = i;
        this.extra = obj;
    }

    @Override
    public final void onClick(View view) {
        switch (kind) {
            case 0: {
                PermissionRationaleDialog permissionRationaleDialog = (PermissionRationaleDialog) extra;
                ActivityHolder activityHolder = permissionRationaleDialog.getListener();

                activityHolder.getActivity().finishWithResult(400);
                permissionRationaleDialog.dismiss();
                return;
            }
            default: {
                Xg.e((Function1) extra, view);
                return;
            }
        }
    }
}
