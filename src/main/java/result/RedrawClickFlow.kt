/*
 * Decides what a redraw tap does after refreshing the user's credit balance. The refresh runs in
 * the caller's coroutine; on success the balance is checked on the main thread, and on failure the
 * loading dialog is closed and a load-failure toast is shown. The check either starts the redraw
 * at once or, when credits fall short, branches on the purchase type: one path runs a redraw
 * action with a click handler on the IO dispatcher, and the other logs store-view events and opens
 * the purchase screen. The direct redraw, store and failure branches hide the loading dialog
 * before acting.
 */
package result

import ai.photo.enhancer.photoclear.R
import ai.photo.enhancer.photoclear.brarelor.result.BrareLorResultActivity
import ai.photo.enhancer.photoclear.pages.d_iap.IapActivity
import app.analytics.EventLogger
import app.avatar.repo.AnalyticsLogger
import app.billing.CreditRepository
import app.iap.IapRepo
import app.iap.ProductCatalog
import app.net2.ApiResult
import app.points.CreditUserInfo
import app.ui.action.ButtonClickHandler
import app.ui.util.ToastHelper
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

class RedrawClickFlow(private val activity: BrareLorResultActivity) {
    suspend fun run() {
        // Results other than Success and Failure are ignored, so nothing is shown and the loading
        // dialog is left as it is.
        when (val creditRes = CreditRepository.refreshCreditPoints()) {
            is ApiResult.Success -> {
                val info: CreditUserInfo = creditRes.value
                withContext(Dispatchers.Main) {
                    RedrawClickCheck(activity, info).run()
                }
            }
            is ApiResult.Failure -> {
                withContext(Dispatchers.Main) {
                    RedrawClickFailure(activity).run()
                }
            }
            else -> {
            }
        }
    }

    private class RedrawClickCheck(
        private val activity: BrareLorResultActivity,
        private val info: CreditUserInfo
    ) {
        suspend fun run() {
            val points = info.points
            // Not enough credits: either go through the purchase-type step or open the store
            if (activity.requiredCredits > points.totalAvailable) {
                val purchaseType = IapRepo.getInstance(activity).purchaseType
                // The stored purchase type is mapped to a Boolean; true sends the shortfall
                // through RedrawClickAdStep instead of the purchase screen.
                val iapDataType = ProductCatalog.resolveIapDataType(purchaseType)
                if (iapDataType) {
                    withContext(Dispatchers.IO) {
                        RedrawClickAdStep(activity).run()
                    }
                } else {
                    EventLogger.logEvent("iap", "iap_editor_show", AnalyticsLogger.isDebug())
                    EventLogger.logEvent("vip", "vip_show_brarelor_brarelor", AnalyticsLogger.isDebug())
                    activity.hideLoadingDialog()
                    IapActivity.Launcher.launch(activity, 85, 0, 49, 14731231, null)
                }
            } else {
                // Equal counts are enough: requiring 3 credits with 3 available fails the check
                // above and starts the redraw here.
                activity.hideLoadingDialog()
                BrareLorResultActivity.startRedraw(activity)
            }
        }
    }

    private class RedrawClickAdStep(private val activity: BrareLorResultActivity) {
        suspend fun run() {
            BrareLorResultActivity.runRedrawAction(activity, ButtonClickHandler(activity, 5))
        }
    }

    private class RedrawClickFailure(private val activity: BrareLorResultActivity) {
        fun run() {
            activity.hideLoadingDialog()
            val msg = activity.getString(R.string.str_load_data_failed)
            ToastHelper.showAlternateIconToast(activity, msg)
        }
    }
}
