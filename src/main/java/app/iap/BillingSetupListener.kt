package app.iap

import android.content.Context
import billing.OnceFailureCallback
import client.BillingClientWrapper
import client.BillingLogFactory
import com.android.billingclient.api.BillingResult
import com.android.billingclient.api.b_2
import connection.BillingCallback
import kotlin.coroutines.resume

class BillingSetupListener(
    billingService: BillingService,
    val billingCallback: OnceFailureCallback,
    val context: Context,
) : BillingCallback {
    override fun onBillingError(errorMessage: String) {
        billingCallback.onFailure(errorMessage)
    }

    override fun onBillingSetup(billingClient: BillingClientWrapper?) {
        val callback = billingCallback
        val context = context
        if (billingClient != null) {
            val result: BillingResult
            if (!billingClient.isReady()) {
                result = b_2.j
                if (result.responseCode != 0) {
                    billingClient.logFailure(BillingLogFactory.createFailure(2, 5, result))
                } else {
                    billingClient.logSuccess(BillingLogFactory.createSuccess(5))
                }
            } else {
                result = if (billingClient.subscriptionsSupported) {
                    b_2.i
                } else {
                    b_2.l
                }
                if (result.responseCode != 0) {
                    // The billing library's logging payload, built through the app's own factory.
                    val failurePayload = BillingLogFactory.createFailure(9, 5, result)
                    billingClient.logFailure(failurePayload)
                } else {
                    val successPayload = BillingLogFactory.createSuccess(5)
                    billingClient.logSuccess(successPayload)
                }
            }
            val isSupport = result.responseCode != -2
            val resumed = callback.isResumed
            if (!resumed.element) {
                resumed.element = true
                callback.continuation.resume(isSupport)
            }
            if (isSupport) {
                BillingService.log(context, "subscriptions isFeatureSupported OK")
            } else {
                val s = "subscriptions isFeatureSupported error:${BillingService.describe(result)}"
                BillingService.log(context, s)
            }
        } else {
            callback.onFailure("init billing client return null")
            BillingService.log(context, "init billing client return null")
        }
    }
}
