/*
 * Resumes the suspended requestOrderId once per response. It resumes with a UserSubInfo only when
 * the code is 200, "data" is present and order_id is non-empty. Every other outcome resumes with
 * null: a different code, missing data, an empty order id, a parse error or a network failure.
 */
package app.iap2

import app.enhancer.net.DataCallback
import kotlinx.coroutines.CancellableContinuation
import kotlin.coroutines.resume
import org.json.JSONObject

/**
 * 订单号请求回调：解析服务端返回的 order_id 与过期时间并恢复协程，其他情况恢复为 null。
 */
internal class OrderIdCallback(private val continuation: CancellableContinuation<UserSubInfo?>) : DataCallback {

    override fun onSuccess2(jsonString: String) {
        try {
            val json = JSONObject(jsonString)
            // A missing code reads as -1, so it is treated like any code other than 200.
            if (json.optInt("code", -1) == 200) {
                val data = json.optJSONObject("data")
                if (data == null) {
                    continuation.resume(null)
                    return
                }
                val orderId = data.optString("order_id", "")
                // A missing expiry becomes 0, and requestOrderId stores that value.
                val expiryTimeMillis = data.optLong("expiry_time_millis", 0L)
                if (orderId.length > 0) {
                    continuation.resume(UserSubInfo(orderId, expiryTimeMillis))
                } else {
                    continuation.resume(null)
                }
            } else {
                continuation.resume(null)
            }
        } catch (th: Throwable) {
            // Parse errors resume with null instead of throwing into the suspended caller.
            continuation.resume(null)
        }
    }

    override fun onFailure(e: Exception) {
        continuation.resume(null)
    }
}
