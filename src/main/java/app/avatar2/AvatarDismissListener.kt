/*
 * Dismiss handler for a dialog over the avatar process screen: closing the dialog in any way
 * finishes the activity with result 0, then logs process_close_avatar_process.
 */
package app.avatar2

import ai.photo.enhancer.photoclear.avatar.c_process.AvatarProcessActivity
import android.content.DialogInterface
import app.analytics.EventLogger
import app.avatar.repo.AnalyticsLogger

class AvatarDismissListener(val activity: AvatarProcessActivity) : DialogInterface.OnDismissListener {
    override fun onDismiss(dialog: DialogInterface?) {
        val defaultFrom = AvatarProcessActivity.DEFAULT_FROM
        activity.finishWithResult(0)
        EventLogger.logEvent("process", "process_close_avatar_process", AnalyticsLogger.debugEnabled)
    }
}
