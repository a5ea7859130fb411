/*
 * Clears the launcher activity's storage dialog field when that dialog is dismissed, so the
 * activity stops referencing a dismissed dialog.
 */
package app.splash;

import ai.photo.enhancer.photoclear.pages.a_splash.LauncherActivity;

import android.content.DialogInterface;

public final class LauncherDismissListener implements DialogInterface.OnDismissListener {
    public final LauncherActivity activity;

    public LauncherDismissListener(LauncherActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onDismiss(DialogInterface dialog) {
        activity.storageDialog = null;
    }
}
