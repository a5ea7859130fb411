package app.preload

import android.app.Application
import app.crypto.CipherStrings
import app.enhancer.net.DataCallback
import app.enhancer.net.HttpClient
import app.util.CoroutineUtils
import app.util.HashCombiner
import app.request.StringDecoder
import editor.error.DecodeException
import gesture2.forEachJsonObject
import kotlin.coroutines.resumeWithException
import kotlinx.coroutines.suspendCancellableCoroutine
import log.Logger
import org.json.JSONArray
import org.json.JSONObject

suspend fun fetchPreUploadAiVideoUrl(
    application: Application,
    idList: ArrayList<String>
): DownloadUrlResult = suspendCancellableCoroutine { continuation ->
    val urlStr: String = HashCombiner.newBuilder(CipherStrings.getSessionTag())
        .append(StringDecoder.decode("",""))
        .toString()
    Logger.logBeta(urlStr)

    HttpClient.requestJson(
        application,
        urlStr,
        AiVideoParamsHelper.buildParams(application, idList),
        object : DataCallback {
            override fun onSuccess2(jsonString: String) {
                try {
                    val obj: JSONObject = JSONObject(jsonString)
                    val code: Int = obj.getInt(StringDecoder.decode("",""))
                    if (code == 200) {
                        val data: JSONObject = obj.getJSONObject(StringDecoder.decode("",""))
                        val dataArray: JSONArray = data.getJSONArray(StringDecoder.decode("",""))
                        val resultList: ArrayList<DownloadUrlEntry> = ArrayList()
                        forEachJsonObject(dataArray) { item ->
                            val entryKey: String = item.getString(StringDecoder.decode("",""))
                            val entryValue: String = item.getString(StringDecoder.decode("",""))
                            val entry: DownloadUrlEntry = DownloadUrlEntry(entryKey, entryValue)
                            resultList.add(entry)
                        }
                        val result: DownloadUrlResult = DownloadUrlResult(resultList)
                        CoroutineUtils.resumeIfActive(continuation, result)
                    } else {
                        continuation.resumeWithException(DecodeException(533, RuntimeException(jsonString)))
                    }
                } catch (err: Throwable) {
                    err.printStackTrace()
                    CoroutineUtils.resumeWithException(continuation, DecodeException(531, err))
                }
            }

            override fun onFailure(e: Exception) {
                CoroutineUtils.resumeWithException(continuation, DecodeException(532, e))
            }
        },
        false
    )
}
