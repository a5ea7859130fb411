/*
 * Turns a JSON reply into an Int for a suspended caller. Code 200 gives data.count. Every other
 * outcome gives -2: any other code, a parse error or a transport failure. Each path resumes
 * through resumeIfActive rather than a plain resume.
 */
package app.ui.callbacks

import kotlinx.coroutines.CancellableContinuation
import org.json.JSONObject
import app.util.resumeIfActive
import app.enhancer.net.DataCallback
import log.Logger

class TimesCallback(private val continuation: CancellableContinuation<Int>) : DataCallback {
    override fun onSuccess2(jsonString: String) {
        val cont = continuation
        Logger.logBeta("response $jsonString")
        try {
            val json = JSONObject(jsonString)
            val code = json.getInt("code")
            // The 203 branch and the else branch both yield -2, so the caller cannot tell them
            // apart.
            when (code) {
                200 -> {
                    val dataJson = json.getJSONObject("data")
                    val count = dataJson.getInt("count")
                    cont.resumeIfActive(count)
                }
                203 -> cont.resumeIfActive(-2)
                else -> cont.resumeIfActive(-2)
            }
        } catch (e: Throwable) {
            cont.resumeIfActive(-2)
        }
    }

    override fun onFailure(e: Exception) {
        continuation.resumeIfActive(-2)
    }
}
