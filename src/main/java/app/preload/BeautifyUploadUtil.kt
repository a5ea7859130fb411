package app.preload

import ai.photo.enhancer.photoclear.commonlib.base.base.BaseActivity
import android.content.Context
import app.account.RefreshCallback
import app.crypto.CipherStrings
import app.config6.AesHelper
import app.request.StringDecoder
import editor.error.FilterException
import info.AppInfo
import log.logDebug
import app.enhancer.net.HttpUploader
import org.json.JSONObject
import stencil.StencilInfo
import preload.PreloadUrlProvider
import kotlin.coroutines.resumeWithException
import kotlin.coroutines.suspendCoroutine

object BeautifyUploadUtil {

    private val KEY_PACKAGE_NAME = StringDecoder.decode("", "")
    private val KEY_DEVICE_ID = StringDecoder.decode("", "")
    private val KEY_PIC_PATH = StringDecoder.decode("", "")
    private val KEY_REQUEST_TYPE = StringDecoder.decode("", "")
    private val KEY_GP_TOKEN = StringDecoder.decode("", "")
    private val KEY_PARAMS = StringDecoder.decode("", "")
    private val KEY_RESULT = StringDecoder.decode("", "")

    private fun buildBeautifyParams(
        context: Context,
        picPath: String,
        request: StencilInfo,
        gpToken: String
    ): HashMap<String, String> {
        val params = hashMapOf<String, String>()
        params[KEY_PACKAGE_NAME] = context.applicationContext.packageName
        params[KEY_DEVICE_ID] = AppInfo.getDeviceId(context)
        val jsonObj = JSONObject()
        jsonObj.put(KEY_PIC_PATH, picPath)
        jsonObj.put(KEY_REQUEST_TYPE, request.id.toString())
        jsonObj.putOpt("gptoken", gpToken)
        val paramStr = jsonObj.toString()
        val paramCipher = AesHelper.encrypt(context, paramStr)
        params[KEY_PARAMS] = paramCipher
        return params
    }

    suspend fun postBeautifyRequest(
        activity: BaseActivity,
        picPath: String, request: StencilInfo): String {
        val gpToken = PreloadUrlProvider.fetchToken()
        return suspendCoroutine<String> {
            try {
                val url = CipherStrings.decodeIntArray(activity, CipherStrings.keyTableD)
                logDebug(url)
                val params = buildBeautifyParams(activity, picPath, request, gpToken)
                HttpUploader.upload(activity, url, params, RefreshCallback(it))
            } catch (e: Throwable) {
                it.resumeWithException(FilterException(212, e))
            }
        }
    }
}
