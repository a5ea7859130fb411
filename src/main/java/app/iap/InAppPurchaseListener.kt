/*
 * Handles the result of a one-time product purchase for one product id and one plan and variant
 * choice. A success hands the purchase list to inAppPurchaseVerifyCoroutine on an IO coroutine. An
 * error is routed by its billing code either to a repo refresh or to the repo's onPurchaseVerified
 * plus a crash report.
 */
package app.iap

import android.app.Activity
import app.iap2.BillingException
import app.iap2.CrashReporter
import com.android.billingclient.api.Purchase
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch

/**
 * iap for product purchase
 *
 */
class InAppPurchaseListener(
    private val repo: IapRepo,
    private val productId: String,
    private val activity: Activity,
    private val planIndex: Int,
    private val variantIndex: Int
) : PurchaseListener {
    /**
     * Returns at once; verification runs in GlobalScope, so it is not tied to the activity's
     * lifecycle.
     */
    override fun onPurchaseSuccess(purchases: MutableList<Purchase>?) {
        GlobalScope.launch(Dispatchers.IO) {
            inAppPurchaseVerifyCoroutine(
                repo,
                purchases,
                productId,
                activity,
                planIndex,
                variantIndex
            )
        }

    }

    /**
     * Codes 3003, 3033 and 3034 only trigger a refresh and are not reported. Any other
     * BillingException is passed on unchanged, and a non-billing exception is first wrapped with
     * code 4001.
     */
    override fun onError(e: Exception) {
        val repo = this@InAppPurchaseListener.repo
        val context = repo.context
        if (e is BillingException) {
            when (e.code) {
                3003 -> {
                    repo.refreshPurchases()
                }

                3033 -> {
                    repo.refreshPurchaseRecords()
                }

                3034 -> {
                    repo.refreshSubscriptionStatus()
                }

                else -> {
                    repo.onPurchaseVerified(e)
                    CrashReporter.reportError(context, e, "irspie")
                }
            }
        } else {
            repo.onPurchaseVerified(BillingException(4001, e))
            CrashReporter.reportError(context, e, "irspe")
        }

    }

}
