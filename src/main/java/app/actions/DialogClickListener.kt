package app.actions

import android.view.View
import app.result.ui.QuitAdDialog

/**
 * Click listener of a dialog's buttons; [kind] 1 is the watch button of [QuitAdDialog], which
 * accepts the offer through the dialog's listener.
 */
class DialogClickListener(private val dialog: Any, private val kind: Int) : View.OnClickListener {
    override fun onClick(v: View?) {
        when (kind) {
            1 -> (dialog as QuitAdDialog).listener.onAccept()
        }
    }
}
