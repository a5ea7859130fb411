package app.photo.ui2

import ai.photo.enhancer.photoclear.SharedInstance as AppEnvironment
import android.app.Activity
import app.billing.CreditRepository
import app.crypto.CipherStrings
import app.device.PreferenceKeys
import app.editfilter.ActionFunction0
import app.effects.gradient.MultiActionSupplierAlt
import app.enhancer.net.DataCallback
import app.enhancer.net.HttpClient
import app.iap.IapRepo
import app.prefs.PhotoPrefRepository
import app.request.StringDecoder
import app.ui.callbacks.CancelOnError
import app.ui.callbacks.TimesCallback
import app.photo.ui2.RedeemRequestBuilder.buildRedeemParams as buildRequestParams
import app.util.CoroutineUtils
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.NonCancellable
import kotlinx.coroutines.suspendCancellableCoroutine
import kotlinx.coroutines.withContext
import kotlinx.coroutines.withTimeoutOrNull
import log.Logger
import org.json.JSONObject

class RedeemCodeHandleCoroutine(private val activity: Activity, private val code: String, private val onSuccess: MultiActionSupplierAlt?, private val onFailure: ActionFunction0?, private val onError: app.photo.ui2.ActionFunction0?) {
    suspend fun handleRedeemCode() {
        val prefRepo = PhotoPrefRepository.providerInstance.getInstance(activity)
        val myDeviceId = prefRepo.deviceId
        val creditPoints: Int = withTimeoutOrNull(60000L) {
            AppEnvironment.ensureReady()
            suspendCancellableCoroutine<Int> { continuation ->
                try {
                    val encodedUrl =
                        StringDecoder.decodeString("", "")
                    val url = CipherStrings.sessionTag + encodedUrl
                    log.Logger.logBeta(url)
                    val requestParams = buildRequestParams(activity, myDeviceId, code)

                    val callback = TimesCallback(continuation)
                    val future =
                        HttpClient.request(
                            activity,
                            url,
                            requestParams,
                            callback,
                            false
                        )

                    continuation.invokeOnCancellation(CancelOnError(future))
                } catch (t: Throwable) {
                    // 避免崩溃，返回默认错误码
                    CoroutineUtils.resumeIfActive(continuation, -2)
                }
            }
        } ?: -100

        val validateResult: Boolean = withTimeoutOrNull(60000L) {
            AppEnvironment.ensureReady()
            suspendCancellableCoroutine<Boolean> { continuation ->
                try {
                    val serverUrl = StringDecoder.decodeString("", "")
                    val url = CipherStrings.fileSuffix + serverUrl
                    val params = RedeemRequestBuilder.buildRedeemParams(activity, myDeviceId, code)

                    // 内联回调实现
                    val callback: DataCallback = object : DataCallback {
                        override fun onSuccess2(data: String) {
                            try {
                                val json = JSONObject(data)
                                val success = json.getInt("code") == 200
                                if (success) {
                                    val points = json.getJSONObject("data")
                                        .getJSONObject("points")
                                        .getInt("total_available")
                                    CoroutineUtils.resumeIfActive(continuation, points > 0)
                                } else {
                                    CoroutineUtils.resumeIfActive(continuation, false)
                                }
                            } catch (t: Throwable) {
                                CoroutineUtils.resumeIfActive(continuation, false)
                            }
                        }

                        override fun onFailure(e: Exception) {
                            CoroutineUtils.resumeIfActive(continuation, false)
                        }
                    }

                    val future = HttpClient.request(activity, url, params, callback, false)

                    continuation.invokeOnCancellation {
                        if (!future.isCanceled()) future.cancel()
                    }
                } catch (t: Throwable) {
                    CoroutineUtils.resumeIfActive(continuation, false)
                }
            }
        } ?: false

        if (creditPoints > 0 && validateResult) {
            CreditRepository.refreshCreditPoints()
            withContext(NonCancellable) {
                prefRepo.setAvatarRetryTimes(creditPoints)
                val purchaseStore = app.prefs2.PurchaseStore.getInstance(activity)
                purchaseStore.cachedFlag = true
                val customerId = ""
                PreferenceKeys.saveFlag(
                    PreferenceKeys.getInstance(purchaseStore.appContext),
                    customerId,
                    true
                )
                val purchaseStore2 = app.prefs2.PurchaseStore.getInstance(activity)
                purchaseStore2.cachedValue = code
                PreferenceKeys.saveCode(
                    PreferenceKeys.getInstance(purchaseStore2.appContext),
                    customerId,
                    code
                )
            }
            withContext(Dispatchers.Main) {
                IapRepo.getInstance(activity).dispatchPurchase("", null, null)
                IapRepo.getInstance(activity).notifyPurchaseTypeUpdate()
                onSuccess?.invoke()
            }
        } else {
            withContext(NonCancellable) {
                val purchaseStore = app.prefs2.PurchaseStore.getInstance(activity)
                purchaseStore.cachedFlag = false
                PreferenceKeys.saveFlag(
                    PreferenceKeys.getInstance(purchaseStore.appContext), "", false
                )
            }

            withContext(Dispatchers.Main) {
                if (creditPoints == -100) {
                    if (onFailure != null) onFailure.invoke()
                } else {
                    onError?.invoke()
                }
            }
        }
    }
}
