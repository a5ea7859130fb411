package app.iap

import app.iap2.BillingException
import com.android.billingclient.api.BillingResult
import log.LogUtil
import kotlin.coroutines.resume
import kotlin.coroutines.resumeWithException

class ActivityHolder(val skuCallbackHolder: Any) {

    fun onSkuDetailsResponse(processorResult: BillingResult?, skuDetailsList: ArrayList<com.android.billingclient.api.SkuDetails?>?) {
        val holder = skuCallbackHolder as SkuCallback
        val isSuccess = processorResult?.responseCode == 0
        if (isSuccess) {
            BillingService.log(
                holder.context,
                "querySkuDetails OK"
            )
            val itemViewHolder = holder.resumeListener
            val resumed = itemViewHolder.resumed
            if (!resumed.element) {
                resumed.element = true
                itemViewHolder.continuation.resume(skuDetailsList)
            }
        } else {
            val s = if (processorResult == null)
                "querySkuDetails error:queryResult == null"
            else
                "querySkuDetails error:${BillingService.describe(processorResult)}"
            BillingService.log(holder.context, s)
            val itemViewHolder = holder.resumeListener
            try {
                val resumed = itemViewHolder.resumed
                if (resumed.element) {
                    return
                }
                resumed.element = true
                val billingException =
                    if (s.contains(BillingService.getResponseString(-2))) {
                        BillingException(3003, RuntimeException(s))
                    } else {
                        BillingException(3002, RuntimeException(s))
                    }
                itemViewHolder.continuation.resumeWithException(billingException)
            } catch (e: IllegalStateException) {
                LogUtil.logError("ihqsd", e)
            }
        }

    }

}
