/*
 * Sends the app's HTTP traffic through one lazily built OkHttp client held by this object. Both
 * POST paths first call the optional network hook and log the payload, then build a url-encoded
 * form or JSON body and enqueue the call with a callback object that reports to a DataCallback.
 * postSuspend wraps the form path in a cancellable coroutine, and get runs a call inside one. The
 * retry helper runs a suspend block again after any failure the caller's predicate accepts; upload
 * and download are that helper with a fixed count, and downloadFile moves its work to the IO
 * dispatcher and wraps errors that are not ApiException.
 */
package app.enhancer.net

import ai.photo.enhancer.photoclear.SharedInstance
import android.app.Application
import android.content.Context
import android.text.TextUtils
import android.util.Log
import app.config5.ConfigImpl
import app.coroutines.resumeSafely
import app.device.NetworkUtils
import androidx.collection.ArrayMap as ArrayMap2
import log.LogLevelPrinter
import info.AppInfo
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.currentCoroutineContext
import kotlinx.coroutines.ensureActive
import kotlinx.coroutines.suspendCancellableCoroutine
import kotlinx.coroutines.withContext
import okhttp3.Call
import okhttp3.FormBody
import okhttp3.MediaType.Companion.toMediaType
import okhttp3.OkHttpClient
import okhttp3.Request
import okhttp3.RequestBody.Companion.toRequestBody
import okhttp3.Response
import java.io.File
import java.util.HashMap
import java.util.concurrent.CancellationException
import org.json.JSONObject

object HttpRequestHandler {
    /**
     * Created on first use and shared by every request here, so all calls share one OkHttp
     * connection pool and dispatcher.
     */
    val client: OkHttpClient by lazy { OkHttpClient() }

    // posts the map as a url-encoded form and returns the enqueued call
    fun postForm(
        context: Context,
        url: String,
        postDataMap: Map<String, String>,
        listener: DataCallback,
    ): Call {
        // Runs before anything is built, so the hook sees every form post, including those from
        // postSuspend and from the overload that takes Any values.
        ConfigImpl.networkHook?.beforeRequest()
        logRequest(context, url, postDataMap) // debug

        // Fields are added in the map's iteration order, and FormBody url-encodes each key and
        // value.
        val formBody = FormBody.Builder().apply {
            postDataMap.entries.forEach {
                add(it.key, it.value)
            }
        }.build()

        val request = Request.Builder().apply {
            url(url)

            post(formBody)
        }.build()

        // The call is returned after it is enqueued so the caller can cancel it; postSuspend hands
        // it to its cancellation handler.
        val fqCall = client.newCall(request)

        // Enqueue runs the request asynchronously on OkHttp's dispatcher; the callback gets the
        // context, url and request as well as the listener.
        fqCall.enqueue(
            FallbackQueryCallback(context, listener, url, request)
        )
        return fqCall
    }

    // the same form post for payload maps whose values are not all strings
    @JvmName("postFormValues")
    fun postForm(context: Context, url: String, postDataMap: Map<String, Any>, listener: DataCallback): Call =
        postForm(context, url, postDataMap.mapValues { it.value.toString() }, listener)

    /**
     * The log text is built only when the printer is enabled, so the decryption and string work
     * cost nothing otherwise.
     */
    fun logRequest(context: Context, url: String, postDataMap: Map<String, String>) {
        if (LogLevelPrinter.enabled) {
            var data = "url = $url \n"
            data += "request data：\n"
            postDataMap.forEach {
                val key = it.key
                val value = it.value
                // The value under the key data is decrypted before logging so the printed payload
                // is readable; every other field is printed as sent.
                if (TextUtils.equals(key, "data")) {
                    val valueDec = NetworkUtils.decryptString(context, value)
                    data += "$key: $valueDec\n"
                } else {
                    data += "$key: $value\n"
                }
            }
            LogLevelPrinter.print(Log.ERROR, "QueryData", data)
        }
    }

    /**
     * Extra attempts after the first, so upload and download each run their block at most three
     * times.
     */
    private const val RETRY_DEFAULT_TIMES = 2

    // runs block up to times + 1 times while shouldRetry accepts the failure
    suspend fun <T> retry(
        tag: String,
        times: Int,
        shouldRetry: (Throwable) -> Boolean,
        mapError: ((Throwable) -> Throwable?)?,
        block: suspend () -> T,
    ): T {
        // Holds the most recent retryable failure so it can be rethrown once every attempt is used
        // up.
        var lastError: Throwable? = null
        // The range is inclusive: times = 2 gives attempts 0, 1 and 2, three runs in all.
        for (attempt in 0..times) {
            try {
                if (LogLevelPrinter.enabled) {
                    LogLevelPrinter.print(Log.ERROR, "http_retry", "$tag ${attempt + 1}/${times + 1} start")
                }
                if (ConfigImpl.networkHook != null) {
                    SharedInstance.getInstance()
                }
                if (ConfigImpl.networkHook != null) {
                    SharedInstance.getInstance()
                }
                if (ConfigImpl.networkHook != null) {
                    SharedInstance.getInstance()
                }
                val result = block()
                if (LogLevelPrinter.enabled && attempt > 0) {
                    LogLevelPrinter.print(Log.ERROR, "http_retry", "$tag retry succeeded (attempt ${attempt + 1}/${times + 1})")
                }
                return result
            } catch (e: CancellationException) {
                // Cancellation passes straight through so it is never counted as a retryable
                // failure.
                throw e
            } catch (e: Throwable) {
                // If the coroutine was cancelled while block was failing, this throws and ends the
                // loop instead of retrying.
                currentCoroutineContext().ensureActive()
                lastError = e
                if (!shouldRetry(e)) {
                    if (LogLevelPrinter.enabled) {
                        LogLevelPrinter.print(Log.ERROR, "http_retry", "$tag failed and not retryable, throw directly: ${e.message}")
                    }
                    // mapError may swap in another throwable; when it is absent or returns null,
                    // the original error is thrown.
                    mapError?.invoke(e)?.let { throw it }
                    throw e
                }
                if (LogLevelPrinter.enabled) {
                    LogLevelPrinter.print(Log.ERROR, "http_retry", "$tag attempt ${attempt + 1}/${times + 1} failed: ${e.message}")
                }
            }
        }
        // Reached only when every attempt failed with an error that shouldRetry accepted.
        lastError?.let { err ->
            mapError?.invoke(err)?.let { throw it }
            throw err
        }
        // Reached only when times is negative, because the loop then runs no attempt and lastError
        // stays null.
        throw IllegalStateException("$tag retry failed")
    }

    suspend fun <T> upload(
        shouldRetry: (Throwable) -> Boolean = AlwaysTruePredicate(),
        mapError: ((Throwable) -> Throwable?)? = null,
        block: suspend () -> T,
    ): T = retry(
        tag = "upload",
        times = RETRY_DEFAULT_TIMES,
        shouldRetry = shouldRetry,
        mapError = mapError,
        block = block,
    )

    suspend fun <T> download(
        shouldRetry: (Throwable) -> Boolean = AlwaysTruePredicate(),
        mapError: ((Throwable) -> Throwable?)? = null,
        block: suspend () -> T,
    ): T = retry(
        tag = "download",
        times = RETRY_DEFAULT_TIMES,
        shouldRetry = shouldRetry,
        mapError = mapError,
        block = block,
    )

    suspend fun postSuspend(
        application: Application,
        url: String,
        postDataMap: ArrayMap2<String, String>,
    ): Pair<Int, String> {
        // Suspends until the callback object resumes the continuation with the status and body
        // pair or with a failure.
        return suspendCancellableCoroutine { it ->
            logRequest(application, url, postDataMap)
            val call = postForm(application, url, postDataMap, JsonResponseCallback(it))
            it.invokeOnCancellation(CancelOnFailure(call))
        }
    }

    fun postJson(
        context: Application,
        url: String,
        postDataMap: HashMap<String, String>,
        listener: DataCallback,
    ) {
        ConfigImpl.networkHook?.beforeRequest()

        logRequest(context, url, postDataMap) // debug

        // JSONObject turns the String map into one flat JSON object, so a map with a to 1 becomes
        // {"a":"1"}.
        val jsonData = JSONObject(postDataMap).toString()

        val formBody = jsonData.toRequestBody(
            "application/json; charset=utf-8".toMediaType(),
        )
        val request = Request.Builder().apply {
            url(url)
            post(formBody)
        }.build()

        // Unlike postForm, the call is not returned, so callers cannot cancel it.
        client.newCall(request).enqueue(QueryCallback(listener, url, request))
    }

    /**
     * Writes into the caller's map and replaces any values already stored under these four keys.
     */
    fun addCommonParams(context: Context, map: HashMap<String, String>) {
        map["pkg"] = context.getApplicationContext().getPackageName()
        map["version"] = AppInfo.getVersionName(context)
        map["version_code"] = AppInfo.getVersionCode(context).toString()
        map["modetype"] = 1.toString()
    }

    suspend fun get(url: String): Response {
        val call = client.newCall(Request.Builder().url(url).build())
        return suspendCancellableCoroutine { continuation ->
            continuation.invokeOnCancellation { call.cancel() }
            try {
                // execute() blocks the thread the coroutine runs on until the response arrives;
                // the caller owns the returned Response and must close its body.
                val response = call.execute()
                // Once cancellation has completed the continuation, the response or error is not
                // delivered.
                if (!continuation.isCompleted) {
                    continuation.resumeSafely(response)
                }
            } catch (e: Exception) {
                if (!continuation.isCompleted) {
                    continuation.resumeWith(Result.failure(e))
                }
            }
        }
    }

    suspend fun downloadFile(
        isUseProxy: Boolean,
        url: String,
        outputFile: File,
    ) {
        // ApiException is rethrown unchanged; any other Exception is wrapped in ApiClientException
        // with the original kept as the cause.
        try {
            withContext(Dispatchers.IO) {
                downloadFileCoroutine(isUseProxy, outputFile, url)
            }
        } catch (e: ApiException) {
            e.printStackTrace()
            throw e
        } catch (e: Exception) {
            e.printStackTrace()
            throw ApiException.ApiClientException(
                "download error : " + e.message,
                e,
            )
        }
    }
}
