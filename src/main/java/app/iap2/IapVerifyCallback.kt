/*
 * Interprets a purchase-verification response for an InAppVerifyCallback owner: success resumes
 * the owner's continuation with true, and every other outcome calls its onVerifyFailed.
 */
package app.iap2

import app.enhancer.net.DataCallback
import app.iap.InAppVerifyCallback
import kotlin.coroutines.resume
import log.Logger
import org.json.JSONObject

class IapVerifyCallback(val owner: InAppVerifyCallback) : DataCallback {
    override fun onSuccess2(jsonString: String) {
        owner.run {
            Logger.logBeta("response $jsonString")
            try {
                val jsonObject = JSONObject(jsonString)
                // Success needs code 200 and a data.status equal to the string "1". A missing code
                // or data object throws JSONException, and the catch treats that as a failure.
                if (jsonObject.getInt("code") == 200) {
                    val dataObject = jsonObject.getJSONObject("data")
                    val status = dataObject.optString("status")
                    if (status == "1") {
                        Logger.logBeta("inapp purchase verify success")
                        // If isDone is already true, the success is dropped rather than resuming
                        // the continuation a second time.
                        if (isDone.compareAndSet(false, true)) {
                            continuation.resume(true)
                        }
                    } else {
                        onVerifyFailed()
                    }
                } else {
                    onVerifyFailed()
                }
            } catch (e: Throwable) {
                e.printStackTrace()
                onVerifyFailed()
            }
        }
    }

    override fun onFailure(e: Exception) {
        e.printStackTrace()
        owner.onVerifyFailed()
    }
}
