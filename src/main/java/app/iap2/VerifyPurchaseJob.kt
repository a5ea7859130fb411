/*
 * Asks the server for a purchase's subscription state and reports FREE, TRIAL or PAID through the
 * callback on the main dispatcher. run builds the request and, when there is no product, reports
 * FREE at once; otherwise SubscriptionStateCallback decides from the response. If the request
 * throws, fails, returns a code other than 200 or cannot be parsed, the local purchase type
 * decides instead: PAID if it is valid, FREE if not.
 */
package app.iap2

import ai.photo.enhancer.photoclear.base.ProApplication
import app.enhancer.net.DataCallback
import app.enhancer.net.HttpClient
import app.iap.IapRepo
import app.iap.ProductCatalog
import app.request.StringDecoder
import com.android.billingclient.api.Purchase
import org.json.JSONObject

/**
 * 订阅状态后台校验：构建请求参数并提交校验请求，判定结果经 [IapSubscriptionStateHelper.dispatchResultOnMain] 派发。
 */
internal class VerifyPurchaseJob(
    private val application: ProApplication,
    private val purchase: Purchase,
    private val callback: Function1<PurchaseType, Unit>
) {

    /**
     * Does not wait for the answer. The result arrives later through the callback.
     */
    fun run() {
        try {
            val params = IapSubscriptionStateHelper.buildSubscriptionParams(application, purchase)
            // Null means the purchase listed no product.
            if (params == null) {
                IapSubscriptionStateHelper.dispatchResultOnMain(PurchaseType.FREE, callback)
                return
            }
            HttpClient.post(
                application,
                StringDecoder.decodeString("", ""),
                params,
                SubscriptionStateCallback(callback, application),
                false
            )
        } catch (e: Exception) {
            e.printStackTrace()
            // A thrown exception falls back to local state, so a purchase the app already counts
            // as valid stays PAID.
            val type = if (ProductCatalog.isValidType(IapRepo.getInstance(application).getPurchaseType())) {
                PurchaseType.PAID
            } else {
                PurchaseType.FREE
            }
            IapSubscriptionStateHelper.dispatchResultOnMain(type, callback)
        }
    }

    private class SubscriptionStateCallback(
        private val callback: Function1<PurchaseType, Unit>,
        private val application: ProApplication
    ) : DataCallback {

        override fun onSuccess2(jsonString: String) {
            try {
                val json = JSONObject(jsonString)
                if (json.optInt("code", -1) == 200) {
                    val data = json.optJSONObject("data")
                    if (data == null) {
                        IapSubscriptionStateHelper.dispatchResultOnMain(PurchaseType.FREE, callback)
                        return
                    }
                    // A missing status reads as 0 and gives FREE.
                    val subsStatus = data.optInt("status", 0)
                    when (subsStatus) {
                        1 -> {
                            val isTrialPeriod = data.optInt("is_trial_period", 0)
                            // Status 1 with is_trial_period 1 gives TRIAL. Status 1 with
                            // is_trial_period 0, or with the field missing, gives PAID.
                            val type = if (isTrialPeriod == 1) PurchaseType.TRIAL else PurchaseType.PAID
                            IapSubscriptionStateHelper.dispatchResultOnMain(type, callback)
                        }

                        0 -> {
                            IapSubscriptionStateHelper.dispatchResultOnMain(PurchaseType.FREE, callback)
                        }

                        else -> {
                            // Unknown statuses such as 2 give FREE. A non-200 code is handled
                            // differently, by the local fallback.
                            IapSubscriptionStateHelper.dispatchResultOnMain(PurchaseType.FREE, callback)
                        }
                    }
                } else {
                    // A code other than 200, or a missing code (read as -1), uses the local
                    // purchase type rather than FREE.
                    val type = if (ProductCatalog.isValidType(IapRepo.getInstance(application).getPurchaseType())) {
                        PurchaseType.PAID
                    } else {
                        PurchaseType.FREE
                    }
                    IapSubscriptionStateHelper.dispatchResultOnMain(type, callback)
                }
            } catch (e: Throwable) {
                e.printStackTrace()
                val type = if (ProductCatalog.isValidType(IapRepo.getInstance(application).getPurchaseType())) {
                    PurchaseType.PAID
                } else {
                    PurchaseType.FREE
                }
                // A body that is not valid JSON takes the same local fallback.
                IapSubscriptionStateHelper.dispatchResultOnMain(type, callback)
            }
        }

        /**
         * Network failures take the same fallback, so each response path dispatches exactly one
         * result.
         */
        override fun onFailure(e: Exception) {
            e.printStackTrace()
            val type = if (ProductCatalog.isValidType(IapRepo.getInstance(application).getPurchaseType())) {
                PurchaseType.PAID
            } else {
                PurchaseType.FREE
            }
            IapSubscriptionStateHelper.dispatchResultOnMain(type, callback)
        }
    }
}
