/*
 * Handles the server reply to the renew-cancel request. It parses the JSON body and reads its
 * integer code, then either records success in preferences or reports an error to the caller's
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

class CancelResponseListener(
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
                    EventLogger.logEvent("stencil_config", "fcm_cancel_success", AnalyticsLogger.debugEnabled)
                    Logger.logWithTag("FCMHelper", "cancel success")
                    val preferences = PreferenceKeys.getInstance(context)
                    // Marks the cancel as done. cancelIapRenewRequest checks this flag and returns
                    // early once it is true, so later calls do not send the cancel again.
                    preferences.putBoolean("pkb_fcm_cir", true)
                }

                -1 -> {
                    EventLogger.logEvent("stencil_config", "fcm_cancel_error_1", AnalyticsLogger.debugEnabled)
                    Logger.logWithTag("FCMHelper", "cancel error -1")
                    callback.onCancelError(RuntimeException(jsonString))
                }

                else -> {
                    EventLogger.logEvent("stencil_config", "fcm_cancel_error_2", AnalyticsLogger.debugEnabled)
                    Logger.logWithTag("FCMHelper", "cancel error unknown")
                    callback.onCancelError(RuntimeException("unknown error"))
                }
            }
        } catch (err: Throwable) {
            EventLogger.logEvent("stencil_config", "fcm_cancel_error_3", AnalyticsLogger.debugEnabled)
            Logger.logWithTag("FCMHelper", "cancel error $err")
            callback.onCancelError(err)
        }
    }

    /**
     * Failure reported by HttpClient instead of a reply body. The cancel flag stays unset, so the
     * next cancelIapRenewRequest call tries again.
     */
    override fun onFailure(e: Exception) {
        EventLogger.logEvent("stencil_config", "fcm_cancel_error_4", AnalyticsLogger.debugEnabled)
        Logger.logWithTag("FCMHelper", "cancel error1 $e")
        callback.onCancelError(e)
    }
}
