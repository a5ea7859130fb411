/*
 * Handles ViewSaveDialog dismissal. It restores the dialog's views and, only when the dialog was
 * marked shown, logs a close event and runs the activity's onPause2 if a result was pending. It
 * then always clears the pending flag and, when the catalog's purchase type is not valid, logs the
 * activity event.
 */
package app.result.ui

import ai.photo.enhancer.photoclear.newprogress.d_result.ResultShowBaseActivity
import android.content.DialogInterface
import app.avatar.repo.AnalyticsLogger
import app.iap.IapRepo as ProductCatalog
import app.iap.ProductCatalog as PurchaseChecks
import app.core.AppHolder

class ViewSaveDismissListener(
    val owner: ViewSaveDialog
) : DialogInterface.OnDismissListener {
    override fun onDismiss(dialog: DialogInterface?) {
        val dialog2 = this.owner
        // The views are reset on every dismissal, before any logging.
        dialog2.resetViewState()
        val wasShown = dialog2.shown
        val activity = dialog2.listener.activity
        if (wasShown) {
            AnalyticsLogger.logEvent("view_save", "a_view_save_pop_close", AppHolder.context)
            if (activity.pendingActivityResult) {
                activity.onPause2()
            }
        }
        // The flag is cleared whatever shown was, so a later dismissal does not call onPause2
        // again for the same result.
        activity.pendingActivityResult = false
        val productCatalog = ProductCatalog.getInstance(activity)
        if (!PurchaseChecks.isValidType(productCatalog.purchaseType)) {
            ResultShowBaseActivity.logActivityEvent(activity)
        }
    }
}
