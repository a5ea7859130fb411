/*
 * Resumes a suspended caller with the pair (count, use_count) from a JSON reply whose code is 200.
 * A different code, a missing field, malformed JSON or a transport failure all resume with (-1,
 * -1).
 */
package app.ui.callbacks

import kotlin.coroutines.Continuation
import kotlin.coroutines.resume
import org.json.JSONObject
import app.enhancer.net.DataCallback
import log.Logger

class UsageCountCallback(
    private val continuation: Continuation<Pair<Int, Int>>,
) : DataCallback {
    override fun onSuccess2(jsonString: String) {
        val cont = continuation
        Logger.logBeta("response $jsonString")
        runCatching {
            val json = JSONObject(jsonString)
            if (json.getInt("code") == 200) {
                val dataJson = json.getJSONObject("data")
                val count = dataJson.getInt("count")
                val useCount = dataJson.getInt("use_count")
                cont.resume(Pair(count, useCount))
                // Returns from onSuccess2 itself, not just from the lambda, because runCatching is
                // inline; this skips the (-1, -1) fallback below.
                return
            }
        }
        cont.resume(Pair(-1, -1))
    }

    override fun onFailure(e: Exception) {
        continuation.resume(Pair(-1, -1))
    }
}
