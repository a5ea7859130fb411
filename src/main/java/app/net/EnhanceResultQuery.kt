package app.net

import ai.photo.enhancer.photoclear.newprogress.c_process.NewProcessActivity
import app.callback.ContinuationCallback
import app.config6.AesHelper as RequestEncoder
import info.AppInfo as DeviceInfo
import editor.error.BlurException as RequestException
import beautify2.TextCodec as ExampleResults
import app.pairs.StringPair
import app.enhancer.net.HttpClient
import log.Logger as LogUtil
import clock.MonotonicClock
import app.result.QueryResult
import app.crypto.CipherStrings as ServerConfig
import app.ui.ProgressStyles as ExampleMode
import app.request.StringDecoder
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import kotlinx.coroutines.suspendCancellableCoroutine
import kotlinx.coroutines.sync.Mutex
import kotlinx.coroutines.sync.withLock
import org.json.JSONObject
import kotlin.coroutines.resume
import kotlin.coroutines.resumeWithException
import kotlin.coroutines.suspendCoroutine

/**
 * Polls the server for an enhance result. If example mode is enabled, local example
 * results are returned instead once the configured delay has passed without an answer.
 */
class EnhanceResultQuery(
    private val enhanceType: Int,
    private val sceneType: Int,
    private val quality: Int,
    private val activity: NewProcessActivity
) {

    suspend fun run(scope: CoroutineScope): QueryResult = suspendCancellableCoroutine { cont ->

        var pollJob: Job? = null

        val startTimestamp = MonotonicClock.next()

        var fallbackDone = false
        val lock = Mutex()

        // Answers with example results after the configured delay
        val fallbackJob = scope.launch {
            if (!ExampleMode.enabled) return@launch
            delay(ExampleMode.durationMs)
            lock.withLock {
                if (cont.isActive) {
                    pollJob?.cancel()
                    fallbackDone = true
                    LogUtil.log(StringDecoder.decode("", ""))
                    val list = ExampleResults.buildItems(enhanceType, sceneType, quality)
                    cont.resume(QueryResult(true, list))
                }
            }
        }

        pollJob = scope.launch {
            var results: ArrayList<StringPair>? = null
            while (results == null && cont.isActive) {
                val now = MonotonicClock.next()
                val elapsed = now - startTimestamp
                // Wait longer between requests the longer the query has been running
                if (elapsed >= 500L) {
                    if (elapsed < 60000L) {
                        delay(2000L)
                    } else if (elapsed < 180000L) {
                        delay(3000L)
                    } else if (elapsed < 420000L) {
                        delay(5000L)
                    } else {
                        delay(8000L)
                    }
                }

                val params = HashMap<String, String>()
                params[ExampleResultQueryUtil.packageKey] = activity.applicationContext.packageName
                params[ExampleResultQueryUtil.deviceKey] = DeviceInfo.getDeviceId(activity)
                val body = JSONObject()
                body.put(ExampleResultQueryUtil.typeKey, enhanceType)
                body.put(ExampleResultQueryUtil.qualityKey, quality)
                body.put(ExampleResultQueryUtil.sceneKey, sceneType)
                params[ExampleResultQueryUtil.paramsKey] = RequestEncoder.encrypt(activity, body.toString())

                results = suspendCoroutine<ArrayList<StringPair>?> { continuation ->
                    try {
                        val url = ServerConfig.decodeWithContext(activity)
                        LogUtil.log(url)
                        HttpClient.request(activity, url, params, ContinuationCallback(continuation))
                    } catch (e: Throwable) {
                        continuation.resumeWithException(RequestException(222, e))
                    }
                }
            }

            lock.withLock {
                if (!fallbackDone) {
                    fallbackJob.cancel()
                    if (cont.isActive) {
                        LogUtil.log(StringDecoder.decode("", ""))
                        cont.resume(QueryResult(ExampleMode.enabled, results ?: emptyList()))
                    }
                }
            }
        }
    }
}
