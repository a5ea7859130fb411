package app.preload

import preload.PreloadUrlProvider
import app.request.StringDecoder
import android.content.Context
import app.crypto.CipherStrings
import app.device.NetworkUtils
import app.enhancer.net.HttpClient
import kotlinx.coroutines.suspendCancellableCoroutine
import log.Logger
import org.json.JSONObject

object VideoFixUploadUtil {
    val ACTION_KEY = StringDecoder.decode("", "")
    val TOKEN_KEY = StringDecoder.decode("", "")
    val SIGN_KEY = StringDecoder.decode("", "")
    val TIMESTAMP_KEY = StringDecoder.decode("", "")

    init {
        StringDecoder.decode("", "")
        StringDecoder.decode("", "")
        StringDecoder.decode("", "")
    }

    suspend fun postVideoFixRequest(context: Context, actionName: String): String {
        val token = PreloadUrlProvider.getPreloadUrl()
        return suspendCancellableCoroutine { continuation ->
            val path = CipherStrings.pathPrefixSafe + StringDecoder.decode(
                "",
                ""
            )
            Logger.logBeta(path)
            val headers = HashMap<String, String>()
            HttpClient.addCommonHeaders(context, headers)

            val json = JSONObject()
            json.putOpt(ACTION_KEY, actionName)
            json.putOpt(SIGN_KEY, StringDecoder.decode("", ""))
            json.putOpt(TIMESTAMP_KEY, System.currentTimeMillis() / 1000)

            HttpClient.putSignature(token, json)
            val encrypted = NetworkUtils.encryptString(context, json.toString())
            headers[TOKEN_KEY] = encrypted

            HttpClient.post(
                context,
                path,
                headers,
                UploadCallback(continuation, actionName),
                false
            )
        }
    }
}
