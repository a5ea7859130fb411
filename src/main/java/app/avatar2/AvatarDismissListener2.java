/*
 * Dismiss listener whose kind selects the target: kind 0 treats it as the avatar process activity
 * and may finish it, while any other kind treats it as an upgrade dialog and forwards the
 * dismissal to that dialog's callback.
 */
package app.avatar2;

import app.helper.UpgradeDialogCallback;
import app.upgrade.UpgradeDialog;

import ai.photo.enhancer.photoclear.avatar.c_process.AvatarProcessActivity;

import android.content.DialogInterface;

public final class AvatarDismissListener2 implements DialogInterface.OnDismissListener {
    public final int kind;
    public final Object target;

    public AvatarDismissListener2(Object target, int kind) {
        this.kind = kind;
        this.target = target;
    }

    @Override
    public final void onDismiss(DialogInterface dialog) {
        switch (kind) {
            case 0:
                AvatarProcessActivity avatarProcessActivity = (AvatarProcessActivity) this.target;
                Integer num = avatarProcessActivity.pendingResult;
                // Finishes with result 0 unless the pending result is exactly 1, so a null pending
                // result also finishes the activity.
                if (num == null || num.intValue() != 1) {
                    avatarProcessActivity.finishWithResult(0);
                }
                return;
            default:
                UpgradeDialogCallback upgradeDialogCallback = ((UpgradeDialog) this.target).callback;
                // With no callback set, the dismissal is dropped without effect.
                if (upgradeDialogCallback != null) {
                    upgradeDialogCallback.onDismiss();
                    return;
                }
                return;
        }
    }
}
