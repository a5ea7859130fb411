/*
 * Registers, and later cancels, two scheduled renew-reminder pushes for this device with a server,
 * keyed by the device's Firebase Messaging token. delayIapRenewRequest computes two fire times,
 * packs them with the token into an encrypted payload and posts it, while cancelIapRenewRequest
 * posts only the encrypted token. Both suspend on fetchFcmToken before sending and hand the reply
 * to a listener that writes a preference flag on success. These flags, pkb_fcm_rir and
 * pkb_fcm_cir, set the order of calls: a cancel runs only after a registration has succeeded, and
 * only until a cancel has succeeded.
 */
package fcm

import ai.photo.enhancer.photoclear.EntranceMainActivity
import ai.photo.enhancer.photoclear.CrashReportCallback
import ai.photo.enhancer.photoclear.ErrorLogCallback
import android.content.Context
import app.analytics.EventLogger
import app.avatar.repo.AnalyticsLogger
import app.device.NetworkUtils
import app.device.PermissionUtils
import app.device.PreferenceKeys
import app.enhancer.net.HttpClient
import log.Logger
import com.google.firebase.messaging.FirebaseMessaging
import kotlin.coroutines.suspendCoroutine
import kotlin.jvm.internal.Ref
import org.json.JSONArray
import org.json.JSONObject
import java.util.ArrayList
import java.util.Calendar
import java.util.HashMap
import app.request.StringDecoder

object FCMHelper {
    /**
     * Both methods have empty defaults, so an implementer overrides only the error it cares about.
     */
    interface FCMCallback {
        fun onRequestError(throwable: Throwable) {}
        fun onCancelError(throwable: Throwable) {}
    }

    suspend fun cancelIapRenewRequest(activity: EntranceMainActivity, callback: CrashReportCallback) {
        // Only cancel when a renew request was registered and has not been cancelled yet
        val preferences = PreferenceKeys.getInstance(activity)
        if (!preferences.getBoolean("pkb_fcm_rir", false)) {
            return
        }
        val cir = preferences.getBoolean("pkb_fcm_cir", false)
        if (cir) {
            return
        }
        try {
            val token = fetchFcmToken()
            // An empty token also comes from a null Firebase result in TokenTaskListener, and no
            // request is sent then.
            if (token.isEmpty()) {
                callback.onCancelError(RuntimeException("fcm token is empty"))
                return
            }
            EventLogger.logEvent("stencil_config", "fcm_cancel", AnalyticsLogger.debugEnabled)
            Logger.logWithTag("FCMHelper", "start cancel request")
            val url = StringDecoder.decode(
                "C3Q7cDY6Sy82blhhCGM1LQ9jHmFHaV1hQ2w5cxt6X2MMbWBmJm0GdT9sH2MKbyNlBHNn",
                "LdcOEdqT"
            )
            val params = HashMap<String, String>()
            HttpClient.addCommonParams(activity, params)
            val list = JSONObject()
            list.put("token", token)
            // The body is {"token": <token>} as JSON, encrypted into the single data parameter.
            params["data"] = NetworkUtils.encryptString(activity, list.toString())
            // CancelResponseListener handles the reply: it sets pkb_fcm_cir on code 200 and
            // reports to callback otherwise.
            HttpClient.request(activity, url, params, CancelResponseListener(activity, callback), false)
        } catch (err: Throwable) {
            EventLogger.logEvent("stencil_config", "fcm_cancel_error_5", AnalyticsLogger.debugEnabled)
            Logger.logWithTag("FCMHelper", "request error2 $err")
            callback.onCancelError(err)
        }
    }

    suspend fun delayIapRenewRequest(activity: EntranceMainActivity, callback: ErrorLogCallback) {
        // Register the renew pushes only once and only when notifications are allowed
        if (!PermissionUtils.hasNotificationPermission(activity)) {
            Logger.logWithTag("FCMHelper", "no notification permission")
            return
        }
        val preferences = PreferenceKeys.getInstance(activity)
        if (preferences.getBoolean("pkb_fcm_rir", false)) {
            Logger.logWithTag("FCMHelper", "already request")
            return
        }
        try {
            val token = fetchFcmToken()
            if (token.isEmpty()) {
                callback.onRequestError(RuntimeException("fcm token is empty"))
                return
            }
            val pushList = computeRenewPushTimes()
            EventLogger.logEvent("stencil_config", "fcm_request", AnalyticsLogger.debugEnabled)
            Logger.logWithTag("FCMHelper", "start request pushTime: $pushList")
            val params = buildRenewParams(activity, token, pushList)
            HttpClient.request(activity, StringDecoder.decode(
                "I3QlcCk6YC8MbhhhBmNQLR5jF2EqaU9hDWwMcz96aGMkbX5mOW0tdQVsX2QNbFR5FXNn",
                "XtOiymEF"
            ), params, RequestResponseListener(activity, callback), false)
        } catch (err: Throwable) {
            EventLogger.logEvent("stencil_config", "fcm_request_error_5", AnalyticsLogger.debugEnabled)
            Logger.logWithTag("FCMHelper", "request error2 $err")
            callback.onRequestError(err)
        }
    }

    /**
     * Builds the registration params from the common params plus data. data is the encrypted form
     * of
     * {"data":[{"id":0,"action":"fcm_act_iap_renew","pushtime":t0},{"id":1,...,"pushtime":t1}],"token":token},
     * with ids numbered from 0 in list order. An empty list yields an empty data array.
     */
    fun buildRenewParams(
        context: Context,
        token: String,
        pushList: List<Long>
    ): HashMap<String, String> {
        val params = HashMap<String, String>()
        HttpClient.addCommonParams(context, params)
        val dataItems = JSONArray()
        var index = 0
        for (push in pushList) {
            val id = index++
            val item = JSONObject()
            item.put("id", id)
            item.put("action", "fcm_act_iap_renew")
            item.put("pushtime", push)
            dataItems.put(item)
        }
        val body = JSONObject()
        body.put("data", dataItems)
        body.put("token", token)

        val raw = body.toString()
        val encrypted = NetworkUtils.encryptString(context, raw)
        params["data"] = encrypted
        return params
    }

    /**
     * Suspends until the Firebase token task completes. TokenTaskListener then resumes the
     * coroutine with the token, using "" for a null result, or with an exception on failure. The
     * BooleanRef it shares turns any later completion into a no-op.
     */
    suspend fun fetchFcmToken(): String {
        return suspendCoroutine {
            // Guards against resuming the continuation more than once
            val notify = Ref.BooleanRef()
            EventLogger.logEvent("stencil_config", "fcm_get_token", AnalyticsLogger.debugEnabled)
            FirebaseMessaging.getInstance().token.addOnCompleteListener(TokenTaskListener<String>(notify, it))
        }
    }

    /**
     * Returns two epoch-millisecond times in the device's default time zone. For example, at 20:30
     * the first is 19:00 tomorrow and the second is 19:00 five days from today; at 10:00 they are
     * 19:00 today and 19:00 four days later.
     */
    fun computeRenewPushTimes(): ArrayList<Long> {
        val pushList = ArrayList<Long>()
        val now = Calendar.getInstance()
        val firstFire = Calendar.getInstance()
        val secondFire = Calendar.getInstance()
        // First push at 19:00 today, or tomorrow when that time has already passed
        firstFire.set(Calendar.HOUR_OF_DAY, 19)
        firstFire.set(Calendar.MINUTE, 0)
        firstFire.set(Calendar.SECOND, 0)
        firstFire.set(Calendar.MILLISECOND, 0)
        // At exactly 19:00:00.000, after() is false, so today's time is kept.
        if (now.after(firstFire)) {
            firstFire.add(Calendar.DAY_OF_YEAR, 1)
        }
        // Second push four days after the first one
        secondFire.timeInMillis = firstFire.timeInMillis
        secondFire.add(Calendar.DAY_OF_YEAR, 4)

        pushList.add(firstFire.timeInMillis)
        pushList.add(secondFire.timeInMillis)
        return pushList
    }
}
