package pelderen

import ai.photo.enhancer.photoclear.R
import android.app.Activity
import androidx.appcompat.app.AlertDialog

/**
 * Asks the user to free storage or grant storage access when too little space is left
 * ([freeSpaceMb]); confirming hands over to [listener], which opens the app settings.
 */
class ConfirmDialog(
    private val activity: Activity,
    private val cancelable: Boolean,
    val freeSpaceMb: Float,
    private val listener: Listener
) {
    fun interface Listener {
        fun onConfirm()
    }

    private var dialog: AlertDialog? = null

    fun setup() {
        dialog = AlertDialog.Builder(activity)
            .setTitle(R.string.permission_request_storage_title)
            .setMessage(R.string.permission_request_storage_subtitle)
            .setCancelable(cancelable)
            .setPositiveButton(android.R.string.ok) { _, _ -> listener.onConfirm() }
            .setNegativeButton(android.R.string.cancel, null)
            .create()
    }

    fun showDialog() {
        if (activity.isFinishing || activity.isDestroyed) return
        dialog?.show()
    }

    fun dismiss() {
        dialog?.dismiss()
    }
}
