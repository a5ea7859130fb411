package app.avatar.repo

import app.enhancer.net.DataCallback
import kotlin.coroutines.Continuation
import kotlin.coroutines.resume
import log.LogLevelPrinter
import org.json.JSONObject

/**
 * Parses the model cost response and resumes [continuation] with the
 * `model_costs` array as a string, or with null when there is none.
 */
class ModelCostCallback(
    private val continuation: Continuation<String?>
) : DataCallback {

    override fun onSuccess2(jsonString: String) {
        if (LogLevelPrinter.enabled) {
            LogLevelPrinter.printChunked(
                6, "NewBetaTag",
                "response " + jsonString
            )
        }
        try {
            val json = JSONObject(jsonString)
            if (json.getInt("code") == 200) {
                val modelCosts = json.getJSONObject("data").getJSONArray("model_costs")
                if (modelCosts.length() > 0) {
                    continuation.resume(modelCosts.toString())
                } else {
                    continuation.resume(null)
                }
            } else {
                continuation.resume(null)
            }
        } catch (th: Throwable) {
            th.printStackTrace()
            continuation.resume(null)
        }
    }

    override fun onFailure(e: Exception) {
        continuation.resume(null)
    }
}
