package app.helper

import app.crypto.CipherStrings
import app.device.NetworkUtils
import app.enhancer.net.DataCallback
import app.enhancer.net.HttpRequestHandler
import app.request.StringDecoder
import app.util.CoroutineUtils
import kotlinx.coroutines.suspendCancellableCoroutine
import org.json.JSONArray
import org.json.JSONObject

class UploadSignCoroutine {

    suspend fun requestUploadSign(context: AppContext, urlList: ArrayList<String>): HashMap<String, String> {
        return suspendCancellableCoroutine { continuation ->
            val upSign = CipherStrings.appSignKey.getUpSignUrl()
            val params = HashMap<String, String>()
            HttpRequestHandler.addCommonParams(context, params)
            val jObjRoot = JSONObject()
            val arrayList = JSONArray()
            for (url in urlList) {
                arrayList.put(url)
            }
            jObjRoot.put(ReportUploader.DATA_KEY, arrayList)
            val enParamsString = NetworkUtils.encryptString(context, jObjRoot.toString())
            params[ReportUploader.RESULT_KEY] = enParamsString
            HttpRequestHandler.postForm(context, upSign, params, object : DataCallback {
                override fun onSuccess2(jsonString: String) {
                    try {
                        val jRoot = JSONObject(jsonString)
                        if (jRoot.getInt(StringDecoder.decodeString("", "")) == 200) {
                            val jObjData = jRoot.getJSONObject(StringDecoder.decodeString("", ""))
                            val jArrayList = jObjData.getJSONArray(StringDecoder.decodeString("", ""))
                            val resultMap = HashMap<String, String>()
                            for (i in 0 until jArrayList.length()) {
                                val jObj = jArrayList.getJSONObject(i)
                                val iKey = jObj.getString(StringDecoder.decodeString("", ""))
                                val iValue = jObj.getString(StringDecoder.decodeString("", ""))
                                resultMap[iKey] = iValue
                            }
                            CoroutineUtils.resumeIfActive(continuation, resultMap)
                        } else {
                            val msgErr = StringDecoder.decodeString("", "") + jsonString
                            CoroutineUtils.resumeWithException(continuation, FetchFileContinuation(msgErr))
                        }
                    } catch (e: Throwable) {
                        e.printStackTrace()
                        val msgErr = StringDecoder.decodeString("", "") + e.message
                        CoroutineUtils.resumeWithException(continuation, FetchFileContinuation(msgErr))
                    }
                }

                override fun onFailure(e: Exception) {
                    val msgErr = StringDecoder.decodeString("", "") + e.message
                    CoroutineUtils.resumeWithException(continuation, FetchFileContinuation(msgErr))
                }
            })
        }
    }
}
