/*
 * Builds an encrypted purchase-verification request for a Google Play purchase and posts it to a
 * server endpoint. verifyInApp and verifySubscription are the entry points. Each turns a Purchase
 * plus its offer details into a JSON string with buildInAppJson or buildSubscriptionJson, both of
 * which finish with fillPurchaseInfo to add purchase, device and attribution identifiers. The
 * string is then encrypted with DataCipher, wrapped by buildRequestMap, and sent by sendRequest,
 * which suspends until the HTTP callback resumes. Exceptions in that chain are caught by
 * runCatching and handed to ErrorReporter under a per-flow key instead of reaching the caller.
 */
package app.iap2

import android.content.Context
import android.content.pm.PackageManager
import android.os.Build
import app.config6.AesHelper as DataCipher
import app.enhancer.net.HttpUploader
import app.util.ordering.RandomUtil
import app.request.StringDecoder
import attribution.ReferrerParams
import com.adjust.sdk.Adjust
import com.android.billingclient.api.Purchase
import com.google.android.gms.ads.identifier.AdvertisingIdClient
import com.google.firebase.analytics.FirebaseAnalytics
import kotlin.coroutines.resume
import kotlin.coroutines.suspendCoroutine
import log.LogUtil as ErrorReporter
import log.Logger
import org.json.JSONObject
import java.util.HashMap
import info.AppInfo
import com.android.billingclient.api.ProductDetails.OneTimePurchaseOfferDetails as OneTimeOffer
import com.android.billingclient.api.ProductDetails.SubscriptionOfferDetails as SubscriptionOffer

/**
 * 支付服务器验证
 */
object IapVerifier {

    /**
     * The server receives four form fields: the verify mode as a decimal string, the encrypted
     * payload, the package name and the app version from AppInfo.
     */
    fun buildRequestMap(verifyMode: Int, base64String: String, context: Context): HashMap<String, String> {
        val requestMap = HashMap<String, String>()
        requestMap["modetype"] = verifyMode.toString()
        requestMap["data"] = base64String
        requestMap["pkg"] = context.packageName
        requestMap["version"] = AppInfo.getVersion(context)
        return requestMap
    }

    /**
     * 发送请求
     * @param context Context
     * @param baseUrl String
     * @param requestData HashMap<String, String>
     * @return String 服务器返回数据
     */
    suspend fun sendRequest(context: Context, baseUrl: String, requestData: HashMap<String, String>): String? {
        // The coroutine stays suspended until the continuation handed to ResponseCallback is
        // resumed; the resumed value, possibly null, becomes the return value.
        return suspendCoroutine {
            HttpUploader.post(context, baseUrl, requestData, ResponseCallback(it))
        }
    }

    /**
     * Logs under the IapServerLog tag.
     * @param message String
     */
    fun logInfo(message: String) {
        Logger.logWithTag("IapServerLog", message)
    }

    /**
     * Adds the fields shared by both purchase kinds to jsonObject in place. The identifier lookups
     * run one after another, so the call lasts until Firebase and Adjust have both answered. With
     * Android's org.json, put with a null value removes the key, so a null appInstanceId or adid
     * leaves that field out rather than writing null.
     */
    suspend fun fillPurchaseInfo(context: Context, jsonObject: JSONObject, productId: String, purchase: Purchase) {
        jsonObject.put("packageName", purchase.packageName)
        jsonObject.put("subscriptionId", productId)
        jsonObject.put("token", purchase.purchaseToken)
        val appInstanceId = suspendCoroutine {
            FirebaseAnalytics.getInstance(context).appInstanceId.addOnCompleteListener { task ->
                it.resume(task.result)
            }
        }
        jsonObject.put("appInstanceId", appInstanceId)
        jsonObject.put("country", RandomUtil.getCountry(context))
        // Maps the attribution source code to a label; any code outside 0 to 3 becomes "others".
        when (ReferrerParams.getSourceType()) {
            0 -> jsonObject.put("tag", "organic")
            1 -> jsonObject.put("tag", "google_ad")
            2 -> jsonObject.put("tag", "pre_inst")
            3 -> jsonObject.put("tag", "meta")
            else -> jsonObject.put("tag", "others")
        }
        // The advertising ID lookup runs synchronously inside the suspend block, and any failure
        // resolves to an empty string so that g_ad_id is still written.
        val googleAdId = suspendCoroutine {
            try {
                val adInfo: AdvertisingIdClient.Info? = try {
                    AdvertisingIdClient.getAdvertisingIdInfo(context.applicationContext)
                } catch (e: Exception) {
                    e.printStackTrace()
                    null
                }
                it.resume(adInfo?.id ?: "")
            } catch (e: Throwable) {
                it.resume("")
            }
        }
        jsonObject.put("g_ad_id", googleAdId)
        jsonObject.put("campaign", "")
        jsonObject.put("orderId", purchase.orderId)

        val adid: String? = suspendCoroutine {
            Adjust.getAdid { adid -> it.resume(adid) }
        }
        jsonObject.put("adid", adid)
        // This second lookup has no catch of its own. A failure here ends the whole build, and the
        // runCatching in verifyInApp or verifySubscription reports it.
        val idInfo = AdvertisingIdClient.getAdvertisingIdInfo(context)
        jsonObject.put("idfa", idInfo.id ?: "")
    }

    /**
     * generate verify info
     * @param context Context
     * @param type String
     * @param purchase Purchase
     * @param priceDetail OneTimeOffer
     * @return String
     */
    suspend fun buildInAppJson(context: Context, type: String, purchase: Purchase, priceDetail: OneTimeOffer): String? {
        val requestObj = JSONObject()
        // Only the last product ID of the purchase is sent. A purchase with no products yields
        // null, which the caller turns into a reported error.
        val productId = purchase.products.lastOrNull() ?: return null
        requestObj.put("currency", priceDetail.currencyCode)
        // The price stays in micros, e.g. 1_990_000 for a price of 1.99.
        requestObj.put("value", priceDetail.priceAmountMicros)
        requestObj.put("isFree", 0)
        requestObj.put("type", type)
        // Install time is converted from milliseconds to seconds, e.g. 1_700_000_000_123 becomes
        // 1_700_000_000. API 33 and above need the PackageInfoFlags overload. If the lookup
        // throws, install_at is left out.
        val install_at = runCatching {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
                context.packageManager.getPackageInfo(
                    context.packageName,
                    PackageManager.PackageInfoFlags.of(0)
                )
            } else {
                context.packageManager.getPackageInfo(context.packageName, 0)
            }.firstInstallTime / 1000
        }.onFailure {
            it.printStackTrace()
        }.getOrNull()
        install_at?.let {
            requestObj.put("install_at", it)
        }
        fillPurchaseInfo(context, requestObj, productId, purchase)
        return requestObj.toString()
    }

    /**
     * generate verify info
     * @param context Context
     * @param type String
     * @param purchase Purchase
     * @param priceDetail SubscriptionOffer
     * @return String
     */
    suspend fun buildSubscriptionJson(context: Context, type: String, purchase: Purchase, priceDetail: SubscriptionOffer): String? {
        val requestObj = JSONObject()
        val productId = purchase.products.lastOrNull() ?: return null
        var price: Long? = null
        var currencyCode: String? = null
        var freePrice: Long? = null
        // One pass over the pricing phases finds two minima. price is the lowest amount including
        // zero, with the currency of the first phase that reached it. freePrice is the lowest
        // non-zero amount. For phases of 0 and 4_990_000, price is 0 and freePrice is 4_990_000.
        priceDetail.pricing.phases.forEach {
            if (price == null || it.priceAmountMicros < price!!) {
                price = it.priceAmountMicros
                currencyCode = it.currencyCode
            }
            if (it.priceAmountMicros != 0L) {
                freePrice = if (freePrice == null) {
                    it.priceAmountMicros
                } else if (it.priceAmountMicros < freePrice!!) {
                    it.priceAmountMicros
                } else {
                    freePrice
                }
            }
        }
        // Empty phases, or phases that all cost 0, leave freePrice null, so no payload is built.
        if (currencyCode == null || price == null || freePrice == null) return null

        requestObj.put("currency", currencyCode)
        // value carries the lowest paid amount, while isFree records whether some phase costs
        // nothing; the example above gives value 4_990_000 and isFree 1.
        requestObj.put("value", freePrice)
        if (price == 0L) {
            requestObj.put("isFree", 1)
        } else {
            requestObj.put("isFree", 0)
        }

        requestObj.put("type", type)

        fillPurchaseInfo(context, requestObj, productId, purchase)

        return requestObj.toString()
    }

    /**
     * The subscription counterpart of verifyInApp. A null purchase or offer, a null payload or any
     * exception from the later steps ends in ErrorReporter under the key "islu". Nothing is
     * returned to the caller, and the response is only logged, not inspected.
     */
    suspend fun verifySubscription(context: Context, verifyMode: Int, tag: String, purchase: Purchase?, priceDetail: SubscriptionOffer?) {
        runCatching {
            purchase ?: throw NullPointerException("purchase is null")
            priceDetail ?: throw NullPointerException("offerDetails is null")
            val verifyInfo = buildSubscriptionJson(context, tag, purchase, priceDetail) ?: throw RuntimeException("retrofit request data some value error")
            val base64String = DataCipher.encrypt(context, verifyInfo)
            val requestData = buildRequestMap(verifyMode, base64String, context)
            val response = sendRequest(
                context,
                StringDecoder.decode("WXQ5cAI6Gy80cFF5SGEkbAhzCXoZYxxtGGEoaU52QC9CdS9zEnJdcCdpX25JcDF5", "sJ1Mq4lu"),
                requestData
            )
            // Every mode except 1 writes the plaintext payload, its encrypted form, the request
            // map and the response under the IapServerLog tag.
            if (verifyMode != 1) {
                logInfo("****************************************** Iap Server Log Begin ****************************************************")
                logInfo("data: $verifyInfo")
                logInfo("encryptData: $base64String")
                logInfo("requestData: $requestData")
                logInfo("responseData: $response")
                logInfo("****************************************** Iap Server Log End *******************************************************")
            }
        }.onFailure {
            ErrorReporter.report("islu", it)
        }
    }

    /**
     * Same flow for one-time products, reported under "isluse" on failure. This payload also
     * carries install_at, which the subscription payload lacks.
     */
    suspend fun verifyInApp(context: Context, verifyMode: Int, tag: String, purchase: Purchase?, priceDetail: OneTimeOffer?) {
        runCatching {
            purchase ?: throw NullPointerException("purchase is null")
            priceDetail ?: throw NullPointerException("offerDetails is null")
            val verifyInfo = buildInAppJson(context, tag, purchase, priceDetail) ?: throw RuntimeException("retrofit request data some value error")
            val base64String = DataCipher.encrypt(context, verifyInfo)
            val requestData = buildRequestMap(verifyMode, base64String, context)
            val response = sendRequest(
                context,
                StringDecoder.decode("WXQ5cAI6Gy80cFF5SGEkbAhzCXoZYxxtGGEoaU52QC9CdS9zEnJdcCdpX25JcDF5", "sJ1Mq4lu"),
                requestData
            )
            if (verifyMode != 1) {
                logInfo("****************************************** Iap Server Log Begin ****************************************************")
                logInfo("data: $verifyInfo")
                logInfo("encryptData: $base64String")
                logInfo("requestData: $requestData")
                logInfo("responseData: $response")
                logInfo("****************************************** Iap Server Log End *******************************************************")
            }
        }.onFailure {
            ErrorReporter.report("isluse", it)
        }
    }
}
