package app.preload

import preload.PreloadUrlProvider
import android.content.Context
import app.crypto.CipherStrings
import app.device.NetworkUtils
import app.enhancer.net.HttpClient
import app.enhancer.net.HttpRequestHandler
import hashing.HashCombiner
import app.request.StringDecoder
import kotlinx.coroutines.suspendCancellableCoroutine
import log.Logger
import org.json.JSONObject

object UploadUrlServer {
    val idsKey: String = StringDecoder.decode("",  "")
    val taskKey: String = StringDecoder.decode("", "")
    val countKey: String = StringDecoder.decode("",  "")
    val indexKey: String = StringDecoder.decode("",  "")

    init {
        // result is not kept
        StringDecoder.decode("", "")
    }

    val signatureKey: String = StringDecoder.decode("", "")

    init {
        // results are not kept
        StringDecoder.decode("", "")
        StringDecoder.decode("",  "")
        StringDecoder.decode("", "")
        StringDecoder.decode("",  "")
    }

    suspend fun requestServer(appContext: Context, taskId: String, index: Int, totalCount: Int): String {
        val signatureData: String = PreloadUrlProvider.fetchSignature()
        return suspendCancellableCoroutine { continuation ->
            val urlStr: String = HashCombiner.newBuilder(CipherStrings.getPathPrefix())
                .append(StringDecoder.decode("",  ""))
                .toString()
            Logger.logBeta(urlStr)

            val params: HashMap<String, String> = HashMap()

            HttpClient.addHeaders(appContext, params)

            HttpClient.addAuthHeaders(appContext, params)

            val jsonBody: JSONObject = JSONObject()
            jsonBody.putOpt(indexKey, index.toString())
            jsonBody.putOpt(taskKey, taskId)
            jsonBody.putOpt(countKey, totalCount)
            HttpClient.addSignature(signatureData, jsonBody)
            val bodyStr: String = jsonBody.toString()
            val signature: String = NetworkUtils.encryptString(appContext, bodyStr)
            params.put(signatureKey, signature)

            HttpRequestHandler.postForm(appContext, urlStr, params, PreloadUrlCallback(continuation))
        }
    }
}
