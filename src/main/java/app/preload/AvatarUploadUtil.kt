package app.preload

import android.app.Application
import android.content.Context
import app.preload.AvatarUploadCallback
import app.crypto.CipherStrings
import app.config6.AesHelper
import app.request.StringDecoder
import editor.error.EncodeException
import info.AppInfo
import log.logDebug
import app.enhancer.net.HttpUploader
import org.json.JSONArray
import org.json.JSONObject
import preload.PreloadUrlProvider
import kotlin.coroutines.resumeWithException
import kotlin.coroutines.suspendCoroutine

object AvatarUploadUtil {

    private val KEY_PACKAGE_NAME = StringDecoder.decode("", "")
    private val KEY_LANGUAGE = StringDecoder.decode("", "")
    private val KEY_DEVICE_ID = StringDecoder.decode("", "")
    private val KEY_PICS = StringDecoder.decode("", "")
    private val KEY_STYLES = StringDecoder.decode("", "")
    private val KEY_GENDER = StringDecoder.decode("", "")
    private val KEY_GP_TOKEN = StringDecoder.decode("", "")
    private val KEY_PARAMS = StringDecoder.decode("", "")
    private val KEY_RESULT = StringDecoder.decode("", "")

    fun buildAvatarParams(
        context: Context,
        picS3Path: List<String>,
        styles: List<String>,
        gender: String,
        gpToken: String
    ): HashMap<String, String> {
        val params = hashMapOf<String, String>()
        params[KEY_PACKAGE_NAME] = context.applicationContext.packageName
        params[KEY_DEVICE_ID] = AppInfo.getDeviceId(context)
        params[KEY_LANGUAGE] = StringDecoder.decode("", "")
        val jsonObj = JSONObject()
        val jsonArr = JSONArray()
        picS3Path.forEach {
            jsonArr.put(it)
        }
        val jsonStyleArr = JSONArray()
        styles.forEach {
            jsonStyleArr.put(it)
        }
        jsonObj.putOpt(KEY_PICS, jsonArr)
        jsonObj.putOpt(KEY_STYLES, jsonStyleArr)
        jsonObj.put(KEY_GENDER, gender)
        jsonObj.putOpt("gptoken", gpToken)
        val paramStr = jsonObj.toString()
        val paramCipher = AesHelper.encrypt(context as Context, paramStr)
        params[KEY_PARAMS] = paramCipher
        return params
    }

    /**
     * 调用avatar接口
     * @param application 上下文
     * @param picsPath 图片S3 key
     * @param effects 风格
     */
    suspend fun postAiAvatarRequest(
        application: Application,picsPath: List<String>,effects: ArrayList<String>,
        gender:String) :String {
        return try {
            postRequest(application, gender, picsPath, effects)
        } catch (e: Throwable) {
            postRequest(application, gender, picsPath, effects)
        }

    }

    suspend fun postRequest(
        context: Context,gender: String,
        picS3Path: List<String>,
        styles: List<String>,
    ): String {
        val gpToken = PreloadUrlProvider.fetchToken()
        return suspendCoroutine<String> {
            try {
                val url = CipherStrings.headerName + StringDecoder.decode("", "")
                logDebug(url)
                val params = buildAvatarParams(context, picS3Path,styles, gender,gpToken)
                HttpUploader.upload(context, url, params, AvatarUploadCallback(it))
            } catch (e: Throwable) {
                it.resumeWithException(EncodeException(212, e))
            }
        }
    }
}
