package app.preload

import ai.photo.enhancer.photoclear.commonlib.base.base.BaseActivity
import app.preload.DownloadUrlEntry
import app.preload.DownloadUrlResult
import app.crypto.CipherStrings
import app.util.CoroutineUtils
import app.request.StringDecoder
import editor.error.RetouchException
import app.enhancer.net.DataCallback
import app.enhancer.net.HttpClient
import gesture2.forEachJsonObject
import kotlinx.coroutines.CancellableContinuation
import kotlinx.coroutines.suspendCancellableCoroutine
import log.Logger
import org.json.JSONObject
import kotlin.coroutines.resumeWithException

class PreUploadFilterFetch(
    private val activity: android.content.ContextWrapper,
    private val list: ArrayList<String>
) {

    class FilterResponseCallback(
        private val cont: CancellableContinuation<DownloadUrlResult>
    ) : DataCallback {

        override fun onSuccess2(jsonString: String) {
            try {
                val json = JSONObject(jsonString)
                when (json.getInt(StringDecoder.decode("", ""))) {
                    200 -> {
                        val array = json.getJSONObject(StringDecoder.decode("", ""))
                            .getJSONArray(StringDecoder.decode("", ""))
                        val parser = UrlItemParser(arrayListOf())
                        array.forEachJsonObject(parser)
                        CoroutineUtils.resumeIfActive(cont, DownloadUrlResult(parser.list))
                    }

                    else -> cont.resumeWithException(
                        RetouchException(
                            533,
                            RuntimeException(jsonString)
                        )
                    )
                }
            } catch (th: Throwable) {
                th.printStackTrace()
                CoroutineUtils.resumeWithException(
                    cont,
                    RetouchException(531, th)
                )
            }
        }

        override fun onFailure(e: Exception) {
            CoroutineUtils.resumeWithException(
                cont,
                RetouchException(532, e)
            )
        }

        class UrlItemParser(val list: ArrayList<DownloadUrlEntry>) : Function1<JSONObject, Unit> {
            override fun invoke(o: JSONObject) {
                val fileId = o.getString(StringDecoder.decode("", ""))
                val url = o.getString(StringDecoder.decode("", ""))
                list.add(DownloadUrlEntry(fileId, url))
            }
        }
    }

    suspend fun fetch(): DownloadUrlResult =
        suspendCancellableCoroutine { cont ->
            CipherStrings.prepare(4)
            val url = buildString {
                append(CipherStrings.enhanceUrl)
                append(
                    StringDecoder.decode(
                        "",
                        ""
                    )
                )
            }
            Logger.log(url)
            HttpClient.post(
                activity,
                url,
                PreloadUrlRequests.buildUploadParams(activity, list),
                FilterResponseCallback(cont),
                true
            )
        }
}
