package o

import ai.photo.enhancer.photoclear.R
import android.app.Activity
import android.app.Dialog
import androidx.appcompat.app.AlertDialog

/** Dialogs of the older screens, made by their mode. */
class Dialogs {
    object DialogFactory {
        /** The privacy notice (mode 102); it only informs, so its one button closes it. */
        const val MODE_PRIVACY = 102

        @JvmStatic
        fun create(activity: Activity, mode: Int): Dialog = AlertDialog.Builder(activity)
            .setTitle(if (mode == MODE_PRIVACY) R.string.str_pri_dialog_txt else R.string.app_name)
            .setPositiveButton(android.R.string.ok) { dialog, _ -> dialog.dismiss() }
            .create()
    }
}
