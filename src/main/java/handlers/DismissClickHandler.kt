package handlers

import android.app.Dialog
import android.view.View

/**
 * A button that only closes its dialog (kind 1: the "discard" button of the leave-crop sheet,
 * which keeps the user on the screen). [target] is the dialog.
 */
class DismissClickHandler(private val target: Any, private val kind: Int) : View.OnClickListener {
    override fun onClick(v: View) {
        (target as Dialog).dismiss()
    }
}
