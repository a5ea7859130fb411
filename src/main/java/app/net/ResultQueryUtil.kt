package app.net

import android.content.Context
import app.crypto.CipherStrings
import app.device.NetworkUtils
import app.enhancer.net.HttpClient
import app.enhancer.net.HttpRequestHandler
import app.request.StringDecoder as StringCodec
import hashing.HashCombiner
import editor.error.BlurException
import kotlinx.coroutines.suspendCancellableCoroutine
import log.Logger
import org.json.JSONObject
import java.util.HashMap

object ResultQueryUtil {

    @JvmField
    val paramKey = StringCodec.decode(
        "",
        ""
    )

    init {
        // Decoded value is not used.
        StringCodec.decode(
            "",
            ""
        )
    }

    @JvmField
    val payloadKey = StringCodec.decode(
        "",
        ""
    )

    init {
        // Decoded values are not used.
        StringCodec.decode(
            "",
            ""
        )
        StringCodec.decode(
            "",
            ""
        )
        StringCodec.decode(
            "",
            ""
        )
        StringCodec.decode(
            "",
            ""
        )
    }

    @JvmStatic
    @Throws(BlurException::class, Exception::class)
    suspend fun queryColorizeResult(
        context: Context,
        payload: String
    ): Any? = suspendCancellableCoroutine { continuation ->
        val url = HashCombiner.combine(
            CipherStrings.getPathPrefix()
        ).append(
            StringCodec.decode(
                "",
                ""
            )
        ).toString()
        Logger.logBeta(url)

        val params = HashMap<String, String>()
        HttpClient.addCommonParams(context, params)

        val payloadJson = JSONObject()
        payloadJson.putOpt(paramKey, payload)
        val encryptedPayload = NetworkUtils.encryptString(context, payloadJson.toString())
        params[payloadKey] = encryptedPayload

        HttpRequestHandler.postForm(
            context,
            url,
            params,
            ParsedResultCallback(continuation, payload)
        )
    }
}
