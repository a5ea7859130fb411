package app.ui.actions

import android.view.View
import app.purchase.UpgradeDialog

/**
 * The confirm button of a dialog or guide; kind selects the target type. Kind 0 (the result page's
 * hidden guide button) is set by GuideRedrawRunnable; what it does is not known from its callers,
 * so it does nothing here.
 */
class ConfirmClickListener(private val target: Any, private val kind: Int) : View.OnClickListener {
    override fun onClick(v: View?) {
        when (kind) {
            1 -> {
                // Kind 1: the quota prompt; the click is reported, then it closes.
                val dialog = target as UpgradeDialog
                dialog.listener.onClick()
                dialog.listener.onClickAll()
                dialog.dismiss()
            }
        }
    }
}
