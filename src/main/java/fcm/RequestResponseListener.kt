/*
 * Handles the server reply to the renew-registration request. It parses the JSON body and reads
 * its integer code, then either records success in preferences or reports an error to the caller's
 * FCMCallback. Each outcome logs its own analytics event, so the failure paths can be told apart.
 */
package fcm

import android.content.Context
import app.analytics.EventLogger
import app.avatar.repo.AnalyticsLogger
import app.device.PreferenceKeys
import app.enhancer.net.DataCallback
import log.Logger
import java.lang.Exception
import org.json.JSONObject

class RequestResponseListener(
    private val context: Context,
    private val callback: FCMHelper.FCMCallback
) : DataCallback {
    override fun onSuccess2(jsonString: String) {
        Logger.logWithTag("FCMHelper", "onResponse $jsonString")
        try {
            val json = JSONObject(jsonString)
            val code = json.getInt("code")
            // Only 200 counts as success. A -1 code passes the whole reply body along in the
            // error, and any other code reports a generic message.
            when (code) {
                200 -> {
                    EventLogger.logEvent("stencil_config", "fcm_request_success", AnalyticsLogger.debugEnabled)
                    Logger.logWithTag("FCMHelper", "request success")
                    val preferences = PreferenceKeys.getInstance(context)
                    // Marks registration as done, so delayIapRenewRequest then returns early and
                    // cancelIapRenewRequest is allowed to run.
                    preferences.putBoolean("pkb_fcm_rir", true)
                }

                -1 -> {
                    EventLogger.logEvent("stencil_config", "fcm_request_error_1", AnalyticsLogger.debugEnabled)
                    Logger.logWithTag("FCMHelper", "request error -1")
                    callback.onRequestError(RuntimeException(jsonString))
                }

                else -> {
                    EventLogger.logEvent("stencil_config", "fcm_request_error_2", AnalyticsLogger.debugEnabled)
                    Logger.logWithTag("FCMHelper", "request error unknown")
                    callback.onRequestError(RuntimeException("unknown error"))
                }
            }
        } catch (err: Throwable) {
            EventLogger.logEvent("stencil_config", "fcm_request_error_3", AnalyticsLogger.debugEnabled)
            Logger.logWithTag("FCMHelper", "request error $err")
            callback.onRequestError(err)
        }
    }

    /**
     * Failure reported by HttpClient instead of a reply body. The registration flag stays unset,
     * so the next delayIapRenewRequest call tries again.
     */
    override fun onFailure(e: Exception) {
        EventLogger.logEvent("stencil_config", "fcm_request_error_4", AnalyticsLogger.debugEnabled)
        Logger.logWithTag("FCMHelper", "request error1 $e")
        callback.onRequestError(e)
    }
}
