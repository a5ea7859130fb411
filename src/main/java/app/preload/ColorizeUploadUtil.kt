package app.preload

import ai.photo.enhancer.photoclear.newprogress.c_process.NewProcessActivity
import android.content.Context
import app.crypto.CipherStrings
import app.config6.AesHelper
import app.request.StringDecoder
import editor.error.LookupException
import info.AppInfo
import log.logDebug
import app.enhancer.net.HttpUploader
import org.json.JSONObject
import preload.PreloadUrlProvider
import kotlin.coroutines.resumeWithException
import kotlin.coroutines.suspendCoroutine

object ColorizeUploadUtil {

    private val KEY_PACKAGE_NAME = StringDecoder.decode("", "")
    private val KEY_DEVICE_ID = StringDecoder.decode("", "")
    private val KEY_PIC_PATH = StringDecoder.decode("", "")
    private val KEY_GP_TOKEN = StringDecoder.decode("", "")
    private val KEY_PARAMS = StringDecoder.decode("", "")
    private val KEY_RESULT = StringDecoder.decode("", "")

    fun buildColorizeParams(
        context: Context,
        picPath: String,
        gpToken: String
    ): HashMap<String, String> {
        val params = hashMapOf<String, String>()
        params[KEY_PACKAGE_NAME] = context.applicationContext.packageName
        params[KEY_DEVICE_ID] = AppInfo.getDeviceId(context)
        val jsonObj = JSONObject()
        jsonObj.put(KEY_PIC_PATH, picPath)
        jsonObj.putOpt("gptoken", gpToken)
        val paramStr = jsonObj.toString()
        val paramCipher = AesHelper.encrypt(context, paramStr)
        params[KEY_PARAMS] = paramCipher
        return params
    }

    suspend fun postColorizeRequest(activity: NewProcessActivity,
                                    picPath: String): String {
        val gpToken = PreloadUrlProvider.fetchToken()
        return suspendCoroutine<String> {
            try {
                val url = CipherStrings.decodeIntArray(activity, CipherStrings.keyTableA)
                logDebug(url)
                val params = buildColorizeParams(activity, picPath, gpToken)
                HttpUploader.upload(activity, url, params, UploadResponseCallback(it))
            } catch (e: Throwable) {
                it.resumeWithException(LookupException(212, e))
            }
        }
    }
}
