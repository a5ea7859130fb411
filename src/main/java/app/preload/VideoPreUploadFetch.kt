package app.preload

import android.content.Context
import app.preload.DownloadUrlEntry
import app.preload.DownloadUrlResult
import app.crypto.CipherStrings
import app.util.CoroutineUtils
import app.request.StringDecoder
import editor.error.RotateException
import app.enhancer.net.DataCallback
import app.enhancer.net.HttpClient
import gesture2.forEachJsonObject
import kotlinx.coroutines.CancellableContinuation
import kotlinx.coroutines.suspendCancellableCoroutine
import log.Logger
import app.device.NetworkUtils
import org.json.JSONArray
import org.json.JSONObject

class VideoPreUploadFetch(
    private val context: Context,
    private val urls: ArrayList<String>
) {

    class VideoResponseCallback(
        private val cont: CancellableContinuation<DownloadUrlResult>
    ) : DataCallback {
        override fun onSuccess2(jsonString: String) {
            try {
                val json = JSONObject(jsonString)
                when (json.getInt(StringDecoder.decode("", ""))) {
                    200 -> {
                        val array = json.getJSONObject(StringDecoder.decode("", ""))
                            .getJSONArray(StringDecoder.decode("", ""))
                        val parser = VideoUrlItemParser(arrayListOf())
                        array.forEachJsonObject(parser)
                        CoroutineUtils.resumeIfActive(cont, DownloadUrlResult(parser.list))
                    }

                    else -> {
                        cont.resumeWith(Result.failure(
                            RotateException(
                                533,
                                RuntimeException(jsonString)
                            )
                        ))
                    }
                }
            } catch (th: Throwable) {
                th.printStackTrace()
                CoroutineUtils.resumeWithException(
                    cont,
                    RotateException(531, th)
                )
            }
        }

        override fun onFailure(e: Exception) {
            CoroutineUtils.resumeWithException(
                cont,
                RotateException(532, e)
            )
        }

        class VideoUrlItemParser(val list: ArrayList<DownloadUrlEntry>) : Function1<JSONObject, Unit> {
            override fun invoke(o: JSONObject) {
                val fileId =
                    o.getString(StringDecoder.decode("", ""))
                val url = o.getString(StringDecoder.decode("", ""))
                val expireTime = System.currentTimeMillis() + 1000 * 59 * 60L
                list.add(
                    DownloadUrlEntry(
                        fileId = fileId,
                        url = url,
                        expireTime = expireTime
                    )
                )
            }
        }
    }

    suspend fun fetch(): DownloadUrlResult = suspendCancellableCoroutine { cont ->
        val url = buildString {
            append(CipherStrings.getApiBaseUrl())
            append(StringDecoder.decode("", ""))
        }
        Logger.log(url)
        HttpClient.post(
            context,
            url,
            HashMap<String, String>().apply {
                HttpClient.addCommonParams(context, this)
                put(PreloadConstants.resultKey, NetworkUtils.encryptString(context, JSONObject().apply {
                    putOpt(PreloadConstants.urlsKey, JSONArray().apply {
                        urls.forEach { url -> put(url) }
                    })
                }.toString()))
            },
            VideoResponseCallback(cont),
            false
        )
    }
}
