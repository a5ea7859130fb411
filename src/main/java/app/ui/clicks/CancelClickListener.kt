package app.ui.clicks

import android.view.View
import app.purchase.UpgradeDialog

/** The cancel button of a dialog; kind selects the dialog type. */
class CancelClickListener(private val target: Any, private val kind: Int) : View.OnClickListener {
    override fun onClick(v: View?) {
        when (kind) {
            1 -> {
                // Kind 1: the quota prompt; a cancel is reported as a true result, then it closes.
                val dialog = target as UpgradeDialog
                dialog.listener.onResult(true)
                dialog.dismiss()
            }
        }
    }
}
