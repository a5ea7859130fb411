package feedback

import ai.photo.enhancer.photoclear.R
import android.app.Activity
import androidx.appcompat.app.AlertDialog

/** Popup telling the user that processing went wrong; its button reports the click to [Listener]. */
class ErrorTipDialog private constructor(private val activity: Activity, private val listener: Listener) {
    interface Listener {
        fun onClick()
    }

    fun show() {
        if (activity.isFinishing || activity.isDestroyed) return
        AlertDialog.Builder(activity)
            .setMessage(R.string.nres_process_error)
            .setPositiveButton(R.string.nres_ok) { _, _ -> listener.onClick() }
            .show()
    }

    companion object {
        @JvmStatic
        fun create(activity: Activity, listener: Listener): ErrorTipDialog = ErrorTipDialog(activity, listener)
    }
}
