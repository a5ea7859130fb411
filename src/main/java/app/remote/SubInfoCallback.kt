package app.remote

import app.enhancer.net.DataCallback
import app.purchase.SubInfo
import kotlin.coroutines.Continuation
import kotlin.coroutines.resume
import org.json.JSONObject

/**
 * Answer of the subscription-info request: with code 200 and a product id, the plan of the
 * subscription; anything else, or a failure, resumes with null.
 */
class SubInfoCallback(private val continuation: Continuation<SubInfo?>) : DataCallback {

    override fun onSuccess2(data: String) {
        val info = try {
            val json = JSONObject(data)
            val body = if (json.optInt("code", -1) == 200) json.optJSONObject("data") else null
            val productId = body?.optString("product_id", "") ?: ""
            if (body == null || productId.isEmpty()) null else SubInfo(
                productId,
                body.optString("base_plan_id", ""),
                body.optString("offer_id", ""),
                body.optLong("duration", 0L)
            )
        } catch (th: Throwable) {
            null
        }
        continuation.resume(info)
    }

    override fun onFailure(e: Exception) {
        continuation.resume(null)
    }
}
