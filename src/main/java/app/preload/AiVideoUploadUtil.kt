package app.preload

import preload.PreloadUrlProvider
import app.request.StringDecoder
import android.app.Application
import android.content.Context
import app.account.LoginCallback
import app.crypto.CipherStrings
import app.device.NetworkUtils
import app.enhancer.net.HttpClient
import editor.error.DecodeException
import kotlin.coroutines.resumeWithException
import kotlin.coroutines.suspendCoroutine
import log.Logger
import org.json.JSONArray
import org.json.JSONObject

object AiVideoUploadUtil {
    val LIST_KEY = StringDecoder.decode("", "")
    val TYPE_KEY = StringDecoder.decode("", "")
    val SOURCE_KEY = StringDecoder.decode("", "")
    val SIGN_KEY = StringDecoder.decode("", "")

    init {
        StringDecoder.decode("", "")
        StringDecoder.decode("", "")
    }

    fun buildRequestParams(
            context: Context,
            type: String,
            source: String,
            list: List<String>,
            gpToken: String
    ): HashMap<String, String> {
        val params = HashMap<String, String>()
        HttpClient.addCommonHeaders(context, params)

        val jsonObject = JSONObject()
        val jsonArray = JSONArray()
        list.forEach { jsonArray.put(it) }

        jsonObject.put(TYPE_KEY, type)
        jsonObject.put(SOURCE_KEY, source)
        jsonObject.putOpt(LIST_KEY, jsonArray)
        jsonObject.putOpt("gptoken", gpToken)
        val jsonStr = jsonObject.toString()
        val signEncrypted = NetworkUtils.encryptString(context, jsonStr)
        params[SIGN_KEY] = signEncrypted

        return params
    }

    suspend fun postAiVideoRequest(
            application: Application,
            type: String,
            source: String,
            list: ArrayList<String>
    ): String {
        // On any failure of the first attempt, the request is sent once more.
        try {
            return postRequest(application, type, source, list)
        } catch (t: Throwable) {
        }
        return postRequest(application, type, source, list)
    }

    suspend fun postRequest(
            context: Context,
            type: String,
            source: String,
            list: List<String>
    ): String {
        val gpToken = PreloadUrlProvider.getPreloadUrl()
        return suspendCoroutine { continuation ->
            try {
                val path = CipherStrings.pathPrefix + StringDecoder.decode(
                    "",
                    ""
                )
                Logger.logBeta(path)

                val params = buildRequestParams(
                        context = context,
                        type = type,
                        source = source,
                        list = list,
                        gpToken = gpToken
                )

                HttpClient.post(
                        context,
                        path,
                        params,
                        LoginCallback(continuation),
                        false
                )
            } catch (t: Throwable) {
                continuation.resumeWithException(DecodeException(212, t))
            }
        }
    }
}
