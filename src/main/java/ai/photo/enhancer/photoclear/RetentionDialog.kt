package ai.photo.enhancer.photoclear

import android.app.Activity
import android.content.DialogInterface
import androidx.appcompat.app.AlertDialog
import app.analytics.EventLogger

/** The offer shown once to a free user who leaves an unsaved result: claim it, or leave. */
class RetentionDialog(activity: Activity, val type: Int, private val listener: RetentionDialogListener) : AlertDialog(activity) {
    init {
        setTitle(R.string.p15e_retain_title)
        setButton(DialogInterface.BUTTON_POSITIVE, activity.getString(R.string.p15e_retain_claim)) { _, _ -> listener.onClaim() }
        setButton(DialogInterface.BUTTON_NEGATIVE, activity.getString(R.string.p15e_retain_leave)) { _, _ -> listener.onLeave() }
    }

    fun showDialog() = show()

    fun dismissDialog() = dismiss()

    companion object {
        fun logShow(newFlow: Boolean) = EventLogger.logView("view_retain_show_" + if (newFlow) "new" else "old")
    }
}
