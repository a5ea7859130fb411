package app.iap

import app.functional.CancellableContinuation
import app.iap2.BillingException
import app.request.StringDecoder
import app.util.CoroutineUtils
import com.android.billingclient.api.BillingResult
import editor.error.BlurException
import log.LogUtil
import org.json.JSONObject
import processor.Marker
import processor.ProcessorResult
import request.ResponseCallback
import kotlin.coroutines.resume
import kotlin.coroutines.resumeWithException

class SubsQueryCallback : ResponseCallback {
    val callback: Any
    val target: Any

    constructor(
        continuation: CancellableContinuation<ProcessorResult>,
        requestTag: String
    ) {
        target = continuation
        this.callback = requestTag
    }


    constructor(
        callback: SubsQueryHandler,
        purchaseListReference: ArrayList<HistoryRecord>
    ) {
        this.callback = callback
        target = purchaseListReference
    }

    @Suppress("UNCHECKED_CAST")
    override fun onSuccess(jsonString: String) {
        val a = target as CancellableContinuation<ProcessorResult>
        val requestTag = callback as String
        kotlin.runCatching {
            val jsonObject = JSONObject(jsonString)
            if (jsonObject.getInt(StringDecoder.decode("", "")) == 200) {
                val data = jsonObject.getJSONObject(StringDecoder.decode("", ""))
                val code = data.getInt(StringDecoder.decode("", ""))
                if (code != -1) {
                    if (code != 200) {
                        a.resumeWithException(
                            BlurException(223, RuntimeException(jsonString))
                        )
                    } else {
                        val n = data.getInt(StringDecoder.decode("", ""))
                        val markers = ArrayList<Marker>()
                        kotlin.runCatching {
                            if (data.has(StringDecoder.decode("", "")) && !data.isNull(StringDecoder.decode("", ""))) {
                                val array = data.getJSONArray(StringDecoder.decode("", ""))
                                for (i in 0 until array.length()) {
                                    val dataObj = array.getJSONObject(i)
                                    val first = dataObj.optString(StringDecoder.decode("", ""), "")
                                    val second = dataObj.optString(StringDecoder.decode("", ""), "")
                                    if (first.isNotEmpty() && second.isNotEmpty()) {
                                        markers.add(Marker(first, second))
                                        continue
                                    }
                                    val exception = Exception(
                                        StringDecoder.decode("", "") + requestTag + StringDecoder.decode("", "") + first +
                                            StringDecoder.decode("", "") + second + " "
                                    )
                                    LogUtil.logError(StringDecoder.decode("", ""), exception)
                                }
                            }
                        }.onFailure {
                            it.printStackTrace()
                            val exception = Exception(StringDecoder.decode("", "") + requestTag, it)
                            LogUtil.logError(StringDecoder.decode("", ""), exception)
                        }
                        CoroutineUtils.resumeIfActive(a, ProcessorResult(n, markers))
                    }
                } else {
                    CoroutineUtils.resumeIfActive(a, ProcessorResult(0, listOf()))
                }
            } else {
                a.resumeWithException(
                    BlurException(223, RuntimeException(jsonString))
                )
            }
        }.onFailure {
            a.resumeWithException(
                BlurException(220, it)
            )
        }
    }

    @Suppress("UNCHECKED_CAST")
    override fun onFailure(e: Exception) {
        e.printStackTrace()
        val exception = BlurException(221, e)
        (target as CancellableContinuation<ProcessorResult>).resumeWithException(exception)
    }

    @Suppress("UNCHECKED_CAST")
    fun onPurchaseHistoryResponse(
        response: BillingResult?,
        list: ArrayList<HistoryRecord>
    ) {
        val handler = callback as SubsQueryHandler
        if (response != null && response.responseCode == 0) {
            val purchases = target as ArrayList<HistoryRecord>
            purchases.addAll(list)
            BillingService.log(handler.context, "queryPurchaseHistory OK")
            val historyCallback = handler.historyCallback
            val resumed = historyCallback.isResumed
            if (!resumed.element) {
                resumed.element = true
                historyCallback.continuation.resume(purchases)
            }
        } else {
            val s = if (response == null)
                "queryPurchaseHistory error:billingResult == null"
            else
                "queryPurchaseHistory error:" + BillingService.describe(response)
            BillingService.log(handler.context, s)
            val historyCallback = handler.historyCallback
            val resumed = historyCallback.isResumed
            if (!resumed.element) {
                resumed.element = true
                historyCallback.continuation.resumeWithException(BillingException(3042, RuntimeException(s)))
            }
        }
    }

}
