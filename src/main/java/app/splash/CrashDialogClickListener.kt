/*
 * Button handler for the crash dialog: whichever button it is attached to sends the user to the
 * Play Store page for this package id, then closes the crash screen.
 */
package app.splash

import ai.photo.enhancer.photoclear.pages.a_splash.CrashCatchActivity
import android.content.DialogInterface
import linkutil.ClientSideFilterBackfill

class CrashDialogClickListener(val activity: CrashCatchActivity) : DialogInterface.OnClickListener {
    /**
     * which is ignored, so every button it is set on acts the same.
     */
    override fun onClick(dialog: DialogInterface?, which: Int) {
        val initialIndex = CrashCatchActivity.initialIndex
        // Open the store page of this app
        ClientSideFilterBackfill.openUrl(
            activity,
            "https://play.google.com/store/apps/details?id=" + activity.packageName
        )
        // Finish
        activity.finish()
    }
}
