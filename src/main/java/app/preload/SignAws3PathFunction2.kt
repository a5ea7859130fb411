package app.preload

import android.content.Context
import app.crypto.CipherStrings
import app.enhancer.net.DataCallback
import app.enhancer.net.HttpClient
import app.enhancer.net.HttpRequestHandler
import app.device.NetworkUtils
import app.util.CoroutineUtils
import hashing.HashCombiner
import app.request.StringDecoder
import editor.error.BlurException
import gesture2.forEachJsonObject
import kotlin.coroutines.resumeWithException
import kotlinx.coroutines.suspendCancellableCoroutine
import log.Logger
import org.json.JSONArray
import org.json.JSONObject

suspend fun getSignAws3Path(
    appContext: Context,
    paths: ArrayList<String>
): DownloadUrlResult = suspendCancellableCoroutine { continuation ->
    val urlStr: String = HashCombiner.newBuilder(CipherStrings.getPathPrefix())
        .append(StringDecoder.decode("",""))
        .toString()
    Logger.logBeta(urlStr)

    val params: HashMap<String, String> = HashMap()

    HttpClient.addHeaders(appContext, params)

    val jsonBody: JSONObject = JSONObject()
    val idsJson: JSONArray = JSONArray()
    for (path in paths) {
        idsJson.put(path)
    }
    jsonBody.putOpt(UploadUrlServer.idsKey, idsJson)
    val bodyStr: String = jsonBody.toString()
    val signature: String = NetworkUtils.encryptString(appContext, bodyStr)
    params.put(UploadUrlServer.signatureKey, signature)

    HttpRequestHandler.postForm(appContext, urlStr, params, object : DataCallback {
        override fun onSuccess2(jsonString: String) {
            try {
                val obj: JSONObject = JSONObject(jsonString)
                val code: Int = obj.getInt(StringDecoder.decode("",""))
                if (code == 200) {
                    val data: JSONObject = obj.getJSONObject(StringDecoder.decode("",""))
                    val dataArray: JSONArray = data.getJSONArray(StringDecoder.decode("",""))
                    val resultList: ArrayList<DownloadUrlEntry> = ArrayList()
                    dataArray.forEachJsonObject { item ->
                        val entryKey: String = item.getString(StringDecoder.decode("",""))
                        val entryValue: String = item.getString(StringDecoder.decode("",""))
                        val entry: DownloadUrlEntry = DownloadUrlEntry(entryKey, entryValue)
                        resultList.add(entry)
                    }
                    val result: DownloadUrlResult = DownloadUrlResult(resultList)
                    CoroutineUtils.resumeIfActive(continuation, result)
                } else {
                    continuation.resumeWithException(BlurException(533, RuntimeException(jsonString)))
                }
            } catch (err: Throwable) {
                err.printStackTrace()
                CoroutineUtils.resumeWithException(continuation, BlurException(531, err))
            }
        }

        override fun onFailure(e: Exception) {
            CoroutineUtils.resumeWithException(continuation, BlurException(532, e))
        }
    })
}
