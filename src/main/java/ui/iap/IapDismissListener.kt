package ui.iap

import android.content.DialogInterface

/**
 * The purchase popup shown before the retention dialog's purchase has closed: the purchase goes on
 * (what ActionHandler runs at once when no popup is needed).
 */
class IapDismissListener(private val dialog: IapLowPriceRetentionDialog) : DialogInterface.OnDismissListener {
    override fun onDismiss(d: DialogInterface?) {
        IapBackAction(target = dialog, actionType = 0).invoke()
    }
}
