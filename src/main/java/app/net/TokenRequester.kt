package app.net

import android.content.Context
import app.request.StringDecoder
import app.crypto.CipherStrings
import app.device.NetworkUtils
import download.DownloadRequest as DownloadResult
import editor.error.CropException
import app.enhancer.net.HttpClient
import app.enhancer.net.HttpRequestHandler
import kotlinx.coroutines.suspendCancellableCoroutine
import log.Logger
import org.json.JSONObject

object TokenRequester {

    val tokenKey = StringDecoder.decode("", "")
    private val spareKey = StringDecoder.decode("", "")
    val payloadKey = StringDecoder.decode("", "")
    private val p1 = StringDecoder.decode("", "")
    private val p2 = StringDecoder.decode("", "")
    private val p3 = StringDecoder.decode("", "")
    private val p4 = StringDecoder.decode("", "")

    @Throws(CropException::class, Exception::class)
    suspend fun requestToken(context: Context, token: String) =
            suspendCancellableCoroutine<DownloadResult> { continuation ->

                val path = StringBuilder(CipherStrings.pathPrefix)
                        .append(
                                StringDecoder.decode(
                                        "",
                                        ""
                                )
                        )
                        .toString()

                Logger.logBeta(path)

                val params = HashMap<String, String>()
                HttpClient.addCommonParams(context, params)

                val info = JSONObject()
                info.putOpt(tokenKey, token)

                val uploadInfo = NetworkUtils.encryptString(context, info.toString())
                params[payloadKey] = uploadInfo

                HttpRequestHandler.postForm(context,
                        path,
                        params,
                        TokenCallback(continuation)
                )

            }

}
