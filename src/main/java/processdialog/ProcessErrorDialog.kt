package processdialog

import android.app.Activity
import androidx.appcompat.app.AlertDialog
import ai.photo.enhancer.photoclear.R

/**
 * Error message of the portrait result: type 0 is a network error, type 1 an ad that could not be
 * loaded, anything else a processing error.
 */
class ProcessErrorDialog private constructor(private val activity: Activity, private val listener: Listener) {
    interface Listener {
        fun onConfirm()
        fun onDismiss()
    }

    private var dialog: AlertDialog? = null

    fun show(type: Int, isVip: Boolean) {
        if (activity.isFinishing || activity.isDestroyed) return
        dialog?.dismiss()
        val message = when (type) {
            0 -> R.string.nres_network_error
            1 -> R.string.nres_ad_error
            else -> R.string.nres_process_error
        }
        dialog = AlertDialog.Builder(activity)
            .setMessage(message)
            .setPositiveButton(R.string.nres_ok) { _, _ -> listener.onConfirm() }
            .setOnDismissListener { listener.onDismiss() }
            .show()
    }

    fun dismiss() {
        dialog?.dismiss()
    }

    companion object {
        @JvmStatic
        fun create(activity: Activity, listener: Listener): ProcessErrorDialog = ProcessErrorDialog(activity, listener)
    }
}
