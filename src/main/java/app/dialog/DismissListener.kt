package app.dialog

import android.content.DialogInterface
import app.sheet.BaseDialogController
import app.ui.misc.ActivityActionFunction

/**
 * Dismiss listener of the purchase popup shown over [host]: once the popup is gone the host's
 * purchase action runs, as it does at once when no popup is needed.
 */
class DismissListener(private val host: BaseDialogController) : DialogInterface.OnDismissListener {
    override fun onDismiss(dialog: DialogInterface) {
        ActivityActionFunction(host, 2).invoke()
    }
}
