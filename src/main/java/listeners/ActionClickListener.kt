package listeners

import android.view.View
import app.widget.TooltipPopup

/**
 * Popup button click; kind 1 runs the listener's action, any other kind its dismiss callback.
 * The popup is closed afterwards either way.
 */
class ActionClickListener(
    private val kind: Int,
    private val listener: TooltipPopup.ActionListener,
    private val popup: TooltipPopup
) : View.OnClickListener {
    override fun onClick(v: View?) {
        if (kind == 1) listener.onAction() else listener.onDismiss()
        popup.dismiss()
    }
}
