package app.net

import ai.photo.enhancer.photoclear.commonlib.base.base.BaseActivity
import ai.photo.enhancer.photoclear.filters.result.FilterResultActivity
import android.content.Context
import app.request.StringDecoder
import app.crypto.CipherStrings
import app.device.NetworkUtils
import download.ItemResult
import editor.error.RetouchException
import app.enhancer.net.HttpClient
import kotlinx.coroutines.delay
import log.Logger
import org.json.JSONObject
import clock.MonotonicClock
import kotlin.coroutines.suspendCoroutine

object FilterResultRepository {

    val tokenKey = StringDecoder.decode("", "")
    private val spareKey = StringDecoder.decode("", "")
    private val otherKey = StringDecoder.decode("", "")
    val payloadKey = StringDecoder.decode("", "")
    private val p1 = StringDecoder.decode("", "")
    private val p2 = StringDecoder.decode("", "")
    private val p3 = StringDecoder.decode("", "")

    suspend fun pollFilterResult(activity: FilterResultActivity, token: String): ItemResult? {
        var data: ItemResult? = null
        while (data == null) {

            delay(1000)
            data = postQuery(activity, token)

        }
        return data
    }

    suspend fun queryResult(activity: BaseActivity, token: String): ItemResult? {

        // timestamps are kept strictly increasing across calls
        var all = System.currentTimeMillis()
        if (all > MonotonicClock.lastTime) {
            MonotonicClock.lastTime = all
        } else {
            all = MonotonicClock.lastTime + 1L
            MonotonicClock.lastTime = all
        }
        var data: ItemResult? = null
        while (data == null) {

            var current = System.currentTimeMillis()
            if (current > MonotonicClock.lastTime) {
                MonotonicClock.lastTime = current
            } else {
                current = MonotonicClock.lastTime + 1L
                MonotonicClock.lastTime = current
            }
            val minute = current - all

            // the longer the query runs, the longer the pause between attempts
            when {
                minute < 1000 * 5L -> {
                    delay(5000)
                }
                minute < 1000 * 60L -> {
                    delay(2000)
                }
                minute < 1000 * 60 * 3L -> {
                    delay(3000)
                }
                minute < 1000 * 60 * 7L -> {
                    delay(5000)
                }
                else -> {
                    delay(8000)
                }
            }

            data = postQuery(activity, token)
            val s = "B2krZVE9IA=="
            val sToken = "5GcZJyvb"
            val n = "Jmlu"
            val nToken = "fcGzUcnK"

            val cost =
                    ((current - all) / 1000 / 60.0f).toString()

            Logger.logBeta(StringDecoder.decode(s, sToken) + cost + StringDecoder.decode(n, nToken))

        }
        return data

    }

    suspend fun postQuery(context: Context, token: String) =
            suspendCoroutine<ItemResult?> { continuation ->

                try {

                    CipherStrings.getFilterUrlFlag(4)
                    val path = CipherStrings.baseUrl +
                            StringDecoder.decode("", "")

                    Logger.logBeta(path)

                    val params = HashMap<String, String>()
                    HttpClient.addCommonParams(context, params)

                    val info = JSONObject()
                    info.put(tokenKey, token)

                    val uploadInfo = NetworkUtils.encryptString(
                            context,
                            info.toString()
                    )
                    params[payloadKey] = uploadInfo

                    HttpClient.postRequest(context, path, params, QueryCallback(continuation), true)

                } catch (e: Throwable) {
                    continuation.resumeWith(Result.failure(
                            RetouchException(222, e)))
                }

            }
}
