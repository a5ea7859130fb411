/*
 * Handles a dialog dismissal according to kind. For kind 0 it resets the result options dialog's
 * views and, when the purchase state is not counted as purchased, reports the save dialog's
 * dismissal to the result activity. Any other kind passes the target and dialog to a static call
 * on the target's class.
 */
package app.result.ui

import ai.photo.enhancer.photoclear.newprogress.d_result.ResultShowBaseActivity
import android.content.DialogInterface
import app.iap.IapRepo
import app.iap.ProductCatalog

class DialogDismissListener(val target: Any, val kind: Int) : DialogInterface.OnDismissListener {
    override fun onDismiss(dialog: DialogInterface?) {
        when (kind) {
            0 -> {
                val optionsDialog = target as ResultOptionsDialog
                optionsDialog.resetViews()
                val activity = optionsDialog.host.activity
                if (!ProductCatalog.isPurchased(IapRepo.getInstance(activity).purchaseState)) {
                    ResultShowBaseActivity.onSaveDialogDismissed(activity)
                }
            }
            else -> com.applovin.impl.l_2.d(target as com.applovin.impl.l_2, dialog)
        }
    }
}
