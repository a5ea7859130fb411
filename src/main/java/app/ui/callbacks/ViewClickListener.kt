package app.ui.callbacks

import android.view.View
import avatar.ui.AvatarProcessDialog

/** Taps on a dialog's views; kind 1 is the avatar progress dialog's back button. */
class ViewClickListener(private val target: Any, private val kind: Int) : View.OnClickListener {
    override fun onClick(v: View?) {
        when (kind) {
            1 -> {
                val dialog = target as AvatarProcessDialog
                dialog.dismiss()
                dialog.listener.onBackClicked(dialog)
            }
        }
    }
}
