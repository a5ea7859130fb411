package app.preload

import preload.PreloadUrlProvider
import app.request.StringDecoder
import ai.photo.enhancer.photoclear.commonlib.base.base.BaseActivity
import android.content.Context
import app.config6.AesHelper
import app.crypto.CipherStrings
import app.enhancer.net.HttpUploader
import info.AppInfo
import editor.error.SaveException
import kotlin.coroutines.resumeWithException
import kotlin.coroutines.suspendCoroutine
import log.Logger
import org.json.JSONArray
import org.json.JSONObject

object AiPortraitUploadUtil {
    val PACKAGE_KEY = StringDecoder.decode("", "")
    val DEVICE_KEY = StringDecoder.decode("", "")
    val LIST_KEY = StringDecoder.decode("", "")
    val TYPE_KEY = StringDecoder.decode("", "")
    val SOURCE_KEY = StringDecoder.decode("", "")
    val SOURCE_VALUE = StringDecoder.decode("", "")
    val SIGN_KEY = StringDecoder.decode("", "")

    init {
        StringDecoder.decode("", "")
        StringDecoder.decode("", "")
    }

    fun buildRequestParams(
        context: Context,
        fromWhich: String,
        gpToken: String,
        fileIds: List<String>
    ): HashMap<String, String> {
        val params = HashMap<String, String>()
        val pkg = context.applicationContext.packageName
        params[PACKAGE_KEY] = pkg
        params[DEVICE_KEY] = AppInfo.getDeviceId(context)

        val jsonObject = JSONObject()
        val jsonArray = JSONArray()
        for (id in fileIds) {
            jsonArray.put(id)
        }
        jsonObject.putOpt(LIST_KEY, jsonArray)
        jsonObject.put(TYPE_KEY, fromWhich)
        jsonObject.put(SOURCE_KEY, SOURCE_VALUE)
        jsonObject.putOpt("gptoken", gpToken)

        val signValue = jsonObject.toString()
        val encrypted = AesHelper.encrypt(context, signValue)
        params[SIGN_KEY] = encrypted

        return params
    }

    suspend fun postAiPortraitRequest(
        activity: BaseActivity,
        fileIds: List<String>,
        fromWhich: String
    ): String {
        val gpToken = PreloadUrlProvider.getPreloadUrl()
        return suspendCoroutine { continuation ->
            try {
                val url = CipherStrings.decodeIntArray(activity, CipherStrings.keyTableG)
                Logger.logBeta(url)
                Logger.logBeta(
                    StringDecoder.decode("", "") +
                        fromWhich
                )

                val params = buildRequestParams(
                    context = activity,
                    fromWhich = fromWhich,
                    gpToken = gpToken,
                    fileIds = fileIds
                )

                HttpUploader.upload(
                    context = activity,
                    url = url,
                    params = params,
                    callback = AvatarUploadCallback(continuation)
                )
            } catch (t: Throwable) {
                continuation.resumeWithException(SaveException(212, t))
            }
        }
    }
}
