package app.preload

import app.request.StringDecoder
import android.app.Application
import android.os.SystemClock
import app.crypto.CipherStrings
import app.device.NetworkUtils
import app.enhancer.net.DataCallback
import app.enhancer.net.HttpClient
import app.util.resumeIfActive
import app.util.resumeWithExceptionIfActive
import editor.error.RotateException
import gesture2.forEachJsonObject
import kotlin.coroutines.resumeWithException
import kotlinx.coroutines.suspendCancellableCoroutine
import log.Logger
import org.json.JSONArray
import org.json.JSONObject

class FetchDownloadUrl(
    private val application: Application,
    private val list: List<String>
) {
    suspend fun fetch(): DownloadUrlResult? {
        return suspendCancellableCoroutine { continuation ->
            val path = CipherStrings.pathPrefixSafe +
                StringDecoder.decode("", "")
            Logger.logBeta(path)
            val headersBase = HashMap<String, String>()
            HttpClient.addCommonHeaders(application, headersBase)

            val jsonObject = JSONObject()
            val jsonArray = JSONArray()
            for (item in list) {
                jsonArray.put(item)
            }
            jsonObject.putOpt(UploadKeys.URLS_KEY, jsonArray)

            val plainTextJson = jsonObject.toString()
            val encryptedTokenBase64 = NetworkUtils.encryptString(application, plainTextJson)
            headersBase[UploadKeys.TOKEN_KEY] = encryptedTokenBase64

            HttpClient.post(
                application,
                path,
                headersBase,
                object : DataCallback {
                    override fun onSuccess2(responseBody: String) {
                        try {
                            val root = JSONObject(responseBody)
                            val code = root.getInt(StringDecoder.decode("", ""))
                            if (code == 200) {
                                val dataObj = root.getJSONObject(
                                    StringDecoder.decode("", "")
                                )
                                val resultsArray = dataObj.getJSONArray(
                                    StringDecoder.decode("", "")
                                )
                                val entryList = mutableListOf<DownloadUrlEntry>()

                                resultsArray.forEachJsonObject { itemObj ->
                                    val originUrl = itemObj.getString(
                                        StringDecoder.decode("", "")
                                    )
                                    val downloadUrl = itemObj.getString(
                                        StringDecoder.decode("", "")
                                    )
                                    val defaultExpiry = 1740000L + SystemClock.elapsedRealtime()
                                    entryList.add(
                                        DownloadUrlEntry(
                                            fileId = originUrl,
                                            url = downloadUrl,
                                            expireTime = defaultExpiry
                                        )
                                    )
                                }

                                continuation.resumeIfActive(
                                    DownloadUrlResult(entryList)
                                )
                            } else {
                                continuation.resumeWithException(
                                    RotateException(
                                        325,
                                        RuntimeException(responseBody)
                                    )
                                )
                            }
                        } catch (t: Throwable) {
                            t.printStackTrace()
                            continuation.resumeWithExceptionIfActive(
                                RotateException(326, t)
                            )
                        }
                    }

                    override fun onFailure(e: Exception) {
                        continuation.resumeWithExceptionIfActive(RotateException(327, e))
                    }
                },
                false
            )
        }
    }
}
