/*
 * Listens to PayOffDialog: confirm starts a yearly-discount purchase, and dismiss resumes the
 * waiting coroutine. onConfirm never resumes the continuation, so the caller stays suspended until
 * the dialog is dismissed.
 */
package app.payoff.tick

import android.app.Activity
import app.avatar.repo.AnalyticsLogger
import app.helper.SubscriptionHelper
import app.iap.IapRepo
import app.iap2.EventNames
import app.analytics.EventLogger
import app.result.ui.PayOffDialog
import app.ui.util.EventKeys
import app.util.resumeIfActive
import kotlinx.coroutines.CancellableContinuation

class ProDialogCallback(private val activity: Activity, private val clickListener: MainToolbarHelper, private val requestCode: Int, private val continuation: CancellableContinuation<Unit>) :
    PayOffDialog.PayOffListener {
    override fun onConfirm() {
        EventLogger.log("view_activity", "view_activity_click_home_homeB", AnalyticsLogger.NONE)
        IapRepo.getInstance(activity).clearPending()
        // The tracking tag is new_halfyear or halfyear, depending on whether the new half-year
        // offer is active.
        EventKeys.addTrackingKeys("home", if (SubscriptionHelper.isNewHalfYearOffer()) "new_halfyear" else "halfyear", IapRepo.getInstance(activity).trackingInfo)
        IapRepo.getInstance(activity).purchaseTags.add("activity2")

        // The pair's first and second parts are passed to purchase as its product arguments.
        val subParam = SubscriptionHelper.yearlyDiscountProduct()
        clickListener.purchasing = true
        IapRepo.getInstance(activity).purchase(activity, 1008, 2801, subParam.first, subParam.second, false, EventNames.forRequestCode(requestCode))
    }

    override fun onDismiss() {
        EventLogger.log("view_activity", "view_activity_close", AnalyticsLogger.NONE)
        continuation.resumeIfActive(Unit)
    }
}
