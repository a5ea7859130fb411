package app.multitask

import android.content.Context
import android.util.Log
import app.crypto.CipherStrings
import app.device.NetworkUtils
import app.enhancer.net.HttpRequestHandler
import app.multimodel.ProcessorResult
import callback.ResponseCallback
import enhancer.multi.server.ServerKeys
import kotlinx.coroutines.coroutineScope
import kotlinx.coroutines.delay
import kotlinx.coroutines.isActive
import kotlinx.coroutines.suspendCancellableCoroutine
import log.LogLevelPrinter
import org.json.JSONObject
import app.request.StringDecoder

class MultiLoopTask {
    suspend fun loop(context: Context, postId: String, task: TaskKey): ProcessorResult = coroutineScope {
        var result: ProcessorResult? = null
        // Polls every 5 seconds until the server returns items or the scope stops being active.
        while (true) {
            if (!isActive) {
                break
            }
            delay(5000)
            val urlHost = CipherStrings.getApiBaseUrl() + StringDecoder.decode("", "")
            LogLevelPrinter.printChunked(Log.ERROR, StringDecoder.decode("", ""), urlHost)
            val params = HashMap<String, String>()
            
            HttpRequestHandler.addCommonParams(context, params)
            
            val jsonObject = JSONObject()
            jsonObject.putOpt(ServerKeys.PRIMARY_KEY, postId)
            jsonObject.putOpt(ServerKeys.SECONDARY_KEY, task.type.code)
            val param = jsonObject.toString()
            val execute = NetworkUtils.encryptString(context, param)
            params[ServerKeys.TERTIARY_KEY] = execute
            val response = suspendCancellableCoroutine<ProcessorResult> { continuation ->
                HttpRequestHandler.postForm(context, urlHost, params, ResponseCallback(continuation, postId))
            }
            if (response.items.isEmpty()) {
                LogLevelPrinter.printChunked(
                    Log.ERROR,
                    StringDecoder.decode("", ""),
                    StringBuilder()
                        .append(StringDecoder.decode("", ""))
                        .append(postId)
                        .append(StringDecoder.decode("", ""))
                        .toString()
                )
            } else {
                result = ProcessorResult(response.code, response.items)
                break
            }
        }
        checkNotNull(result) {
            StringDecoder.decode("", "") + postId
        }
    }
}
