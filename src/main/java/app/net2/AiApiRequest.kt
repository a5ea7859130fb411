/*
 * Sends a JSON body, encrypted into a form POST, and turns the reply into an ApiResult. post
 * builds the form with buildParams, then suspends in sendRequest until JsonCallback resumes with a
 * (code, data, msg) triple. The data part is parsed only when code is 200. CancelHandler cancels
 * the HTTP call if the coroutine is cancelled first.
 */
package app.net2

import android.app.Application
import base.AppContext
import app.device.NetworkUtils
import app.enhancer.net.HttpClient
import app.enhancer.net.HttpRequestHandler
import java.util.LinkedHashMap
import java.util.concurrent.CancellationException
import kotlinx.coroutines.suspendCancellableCoroutine
import org.json.JSONObject

object AiApiRequest {

    suspend fun <T> post(
        url: String,
        json: JSONObject,
        parser: (JSONObject) -> T
    ): ApiResult<T> {
        return try {
            // Without an application context the call fails with code -1 and an empty message, and
            // no request is sent.
            val app = AppContext.appContext ?: return ApiResult.Failure()
            val params = buildParams(app, json)
            val response = sendRequest(app, url, params)
            when (response.first) {
                200 -> {
                    val jsonObj = runCatching {
                        // An empty data string is read as an empty object, so parser still runs.
                        // Invalid JSON or a throwing parser returns from post as a Failure with
                        // default fields, and the exception message is dropped.
                        val str = response.second.ifEmpty { "{}" }
                        JSONObject(str)
                    }.getOrElse { return ApiResult.Failure() }

                    val result = runCatching { parser(jsonObj) }.getOrElse { return ApiResult.Failure() }
                    ApiResult.Success(result)
                }

                else -> ApiResult.Failure(response.first, response.third)
            }
        } catch (ce: CancellationException) {
            throw ce // 协程正常处理取消
        } catch (t: Exception) {
            // This catch must follow the CancellationException one, because CancellationException
            // is itself an Exception and would otherwise turn into a Failure. Exceptions resumed
            // by JsonCallback end here with code -1.
            ApiResult.Failure(message = t.message ?: "")
        }
    }


    private fun buildParams(app: Application, json: JSONObject): LinkedHashMap<String, String> {
        val params = linkedMapOf<String, String>()
        HttpClient.addCommonParams(app, params)
        // The whole JSON body travels encrypted in the single "data" field, added after the common
        // params; the linked map keeps that insertion order.
        params["data"] = NetworkUtils.encryptString(app, json.toString())
        return params
    }

    // 响应为 (code, data, msg)
    private suspend fun sendRequest(
        app: Application,
        url: String,
        params: LinkedHashMap<String, String>
    ): Triple<Int, String, String> = suspendCancellableCoroutine { cont ->
        val call = HttpRequestHandler.postForm(app, url, params, JsonCallback(cont))
        // If the coroutine is cancelled before a reply arrives, the underlying call is stopped.
        cont.invokeOnCancellation(CancelHandler(call))
    }
}
