/*
 * Helps with subscription checks. buildSubscriptionParams turns a Purchase into an encrypted
 * verification request. dispatchResultOnMain hands a FREE, TRIAL or PAID result to a callback on
 * the main dispatcher, using one lazily created scope that all dispatches share. requestOrderId
 * suspends on an HTTP post until OrderIdCallback resumes it. It then records the returned expiry
 * under the "pkb_iet" preference. When the local purchase type is invalid, it instead zeroes that
 * preference and empties the stored key.
 */
package app.iap2

import ai.photo.enhancer.photoclear.base.ProApplication
import app.enhancer.net.HttpClient
import app.iap.IapRepo
import app.iap.ProductCatalog
import app.request.StringDecoder
import kotlin.lazy as createDefaultLazy
import app.device.NetworkUtils
import app.device.PreferenceKeys
import app.prefs2.PurchaseStore
import com.android.billingclient.api.Purchase
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.suspendCancellableCoroutine
import android.app.Application
import org.json.JSONObject

/**
 * 订阅状态辅助：构建校验参数、把判定结果（FREE / TRIAL / PAID）派发到主线程、申请订单号。
 */
object IapSubscriptionStateHelper {
    /**
     * Created on first access and reused by every later dispatch. Each launch overrides its IO
     * dispatcher with Main.
     */
    private val scope: Lazy<CoroutineScope> = createDefaultLazy { CoroutineScope(Dispatchers.IO) }

    /**
     * 构建订阅状态校验参数。
     *
     * @return null 表示订阅 productId 为空，调用方按 FREE 处理
     */
    @JvmStatic
    fun buildSubscriptionParams(application: ProApplication, purchase: Purchase): HashMap<String, String>? {
        val subs = purchase.products
        // Only the first product of the purchase is checked. An empty products list returns null,
        // which callers treat as FREE.
        val subsSku = subs.firstOrNull()
        if (subsSku == null) {
            return null
        }

        val data = JSONObject()
        data.put("packageName", purchase.packageName)
        data.put("subscriptionId", subsSku)
        data.put("token", purchase.purchaseToken)
        val params = HashMap<String, String>()
        // The common parameters go in first, and "data" is set afterwards, so it replaces any
        // "data" key that addCommonParams might add.
        HttpClient.addCommonParams(application, params)
        params["data"] = NetworkUtils.encryptString(application, data.toString())

        return params
    }

    /**
     * 把判定结果派发到主线程，由 callback 接收。
     */
    @JvmStatic
    fun dispatchResultOnMain(type: PurchaseType, callback: Function1<PurchaseType, Unit>) {
        // Returns before the callback runs. The callback always runs on Main, even when this is
        // called from a network callback thread.
        scope.value.launch(Dispatchers.Main) {
            callback.invoke(type)
        }
    }

    /**
     * 申请订单 id，并记录服务端返回的过期时间（pkb_iet）。
     * @return 服务端返回的 orderId；产品类型无效、服务端异常或非 200 时返回 null
     */
    suspend fun requestOrderId(application: Application, productId: String, token: String): String? {
        val proApplication = application

        // 当前产品类型无效时，清空 pkb_iet 与已存的 key，不发请求。
        if (!ProductCatalog.isValidType(IapRepo.getInstance(application).getPurchaseType())) {
            val prefs = PreferenceKeys.prefs(PurchaseStore.getInstance(proApplication).appContext)
            PreferenceKeys.putLong(prefs, "pkb_iet", 0L)
            PurchaseStore.getInstance(proApplication).savePkbKey("")
            return null
        }

        // Suspends until OrderIdCallback resumes with a UserSubInfo or with null. That callback is
        // the only thing that resumes cont.
        val json = suspendCancellableCoroutine<UserSubInfo?> { cont ->
            val params = HashMap<String, String>()
            HttpClient.addCommonParams(application, params)

            val data = JSONObject()
            data.put("packageName", application.applicationContext.packageName)
            data.put("subscriptionId", productId)
            data.put("token", token)
            params["data"] = NetworkUtils.encryptString(application, data.toString())

            HttpClient.post(application, StringDecoder.decodeString("", ""), params, OrderIdCallback(cont), false)
        }

        // 服务端返回结果时记录过期时间。
        if (json != null) {
            val prefs = PreferenceKeys.prefs(PurchaseStore.getInstance(proApplication).appContext)
            // Stores the server expiry unchanged. OrderIdCallback sets it to 0 when the response
            // lacks expiry_time_millis.
            PreferenceKeys.putLong(prefs, "pkb_iet", json.expiredTime)
        }

        // Returns null whenever the callback produced null, and in that case pkb_iet is left
        // untouched.
        return json?.orderId
    }
}
