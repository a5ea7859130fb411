package app.preload

import ai.photo.enhancer.photoclear.commonlib.base.base.BaseActivity
import app.account.RefreshCallback
import app.crypto.CipherStrings
import app.device.NetworkUtils
import app.enhancer.net.HttpClient
import app.request.StringDecoder
import app.stencil.FilterOptions
import editor.error.RetouchException
import log.Logger
import org.json.JSONObject
import kotlin.coroutines.resumeWithException
import kotlin.coroutines.suspendCoroutine

/**
 * Posts a filter run to the processing server: the uploaded picture, the filter kind, the template
 * and the group, sent encrypted like FilterResultRepository's query. Answers with the server's
 * reply, the task token that the result query polls with.
 */
object FilterUploadUtil {

    private val KEY_PIC_PATH = StringDecoder.decode("", "")
    private val KEY_FILTER_TYPE = StringDecoder.decode("", "")
    private val KEY_STENCIL_ID = StringDecoder.decode("", "")
    private val KEY_GROUP = StringDecoder.decode("", "")
    private val KEY_PARAMS = StringDecoder.decode("", "")

    suspend fun postFilterRequest(
        activity: BaseActivity,
        picPath: String,
        filterOptions: FilterOptions,
        stencilId: String,
        group: Int
    ): String = suspendCoroutine { continuation ->
        try {
            val path = CipherStrings.baseUrl + StringDecoder.decode("", "")
            Logger.logBeta(path)
            val params = HashMap<String, String>()
            HttpClient.addCommonParams(activity, params)
            val info = JSONObject()
            info.put(KEY_PIC_PATH, picPath)
            info.put(KEY_FILTER_TYPE, filterOptions.typeId)
            info.put(KEY_STENCIL_ID, stencilId)
            info.put(KEY_GROUP, group)
            params[KEY_PARAMS] = NetworkUtils.encryptString(activity, info.toString())
            HttpClient.postRequest(activity, path, params, RefreshCallback(continuation), true)
        } catch (e: Throwable) {
            continuation.resumeWithException(RetouchException(212, e))
        }
    }

    // ProcessGroupOneTask's name for the same request.
    suspend fun submit(
        activity: BaseActivity,
        picPath: String,
        filterOptions: FilterOptions,
        stencilId: String,
        group: Int
    ): String = postFilterRequest(activity, picPath, filterOptions, stencilId, group)
}
