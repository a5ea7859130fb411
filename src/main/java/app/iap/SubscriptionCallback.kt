/*
 * Checks whether the connected client supports subscriptions and resumes the waiting coroutine
 * with the answer. The check is synchronous, so the answer is ready at once. Any non-OK code
 * resumes with false rather than an error; only a failed connection reaches onError.
 */
package app.iap

import android.content.Context
import billing.SupportResumeListener
import com.android.billingclient.api.BillingClient
import kotlin.coroutines.resume

/** Asks the connected client whether subscriptions are supported and resumes the waiting refresh. */
class SubscriptionCallback(
    val service: BillingService,
    val resumeListener: SupportResumeListener,
    val context: Context
) : BillingService.ConnectionTask {

    override fun onReady(client: BillingClient) {
        val result = client.isFeatureSupported(BillingClient.FeatureType.SUBSCRIPTIONS)
        val supported = result.responseCode == BillingClient.BillingResponseCode.OK
        BillingService.log(
            context,
            if (supported) "subscriptions isFeatureSupported OK"
            else "subscriptions isFeatureSupported error:" + BillingService.describe(result)
        )
        // The shared flag makes sure the continuation is resumed only once, even if this task is
        // run again.
        if (!resumeListener.resumed.element) {
            resumeListener.resumed.element = true
            resumeListener.continuation.resume(supported)
        }
    }

    override fun onFailed(error: String) = resumeListener.onError(error)
}
