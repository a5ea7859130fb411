package dialog

import ai.photo.enhancer.photoclear.R
import android.app.Activity
import androidx.appcompat.app.AlertDialog

/** Dialogs the processing screens build on the spot. */
object DialogHelper {
    /** Asks whether to leave while a photo is still processing: exit runs [onExit], cancel only closes. */
    @JvmStatic
    fun createExitDialog(activity: Activity, onExit: () -> Unit): AlertDialog =
        AlertDialog.Builder(activity)
            .setMessage(R.string.take_time_not_leave)
            .setPositiveButton(R.string.exit) { _, _ -> onExit() }
            .setNegativeButton(R.string.cancel, null)
            .create()
}
