/*
 * Assembles form maps for the backend and sends the image-generation request. Each builder starts
 * a HashMap with HttpClient.putCommonParams, collects its own fields in a JSONObject, and stores
 * only the encrypted JSON string under "data". requestImageGeneration fetches a token and then
 * suspends. It builds the AI-generate map, posts it with HttpRequestHandler.postForm, and waits
 * for ResponseCallback to resume it with a uuid or a LoadException.
 */
package app.net2

import ai.photo.enhancer.photoclear.R
import android.content.Context
import preload.PreloadUrlProvider
import text.BracketUtil
import app.crypto.CipherStrings
import app.device.NetworkUtils
import app.enhancer.net.HttpClient
import app.enhancer.net.HttpRequestHandler
import app.prefs.PhotoPrefRepository
import org.json.JSONArray
import org.json.JSONObject
import kotlinx.coroutines.suspendCancellableCoroutine

object RequestBuilder {

    /** True for network-level failures (timeouts, unknown host, reset connections): worth a retry. */
    fun isNetError(e: Throwable): Boolean = e is java.io.IOException

    val specialModelTypes: Set<Int> = setOf(122, 211, 221, 327, 204)

    /** 构建 filename payload */
    fun buildFilesPayload(
        context: Context,
        fileNameList: List<String>,
        modelType: Int,
        useFiles: Boolean,
    ): HashMap<String, Any> {
        // Every request-specific field ends up inside the single encrypted "data" entry; the map's
        // other entries come from putCommonParams.
        val map = HashMap<String, Any>()
        HttpClient.putCommonParams(context, map)
        val data = JSONObject()
        val array = JSONArray()
        for (filename in fileNameList) {
            array.put(filename)
        }
        // useFiles only picks the key name: fileNameList ["a.jpg"] with useFiles=false gives
        // {"filenames":["a.jpg"],"model_type":N}. An empty list still sends an empty array.
        if (useFiles) data.putOpt("files", array)
        else data.putOpt("filenames", array)
        data.putOpt("model_type", modelType)
        val dataStr = data.toString()
        map["data"] = NetworkUtils.encryptString(context, dataStr)
        return map
    }

    /** 构建 uuid + model_type payload */
    fun buildUuidPayload(
        modelType: Int,
        uuid: String,
        context: Context,
    ): HashMap<String, Any> {
        val map = HashMap<String, Any>()
        HttpClient.putCommonParams(context, map)
        val data = JSONObject()
        // An empty uuid is still sent as "uuid":"", because putOpt skips only null values.
        data.putOpt("uuid", uuid)
        data.putOpt("model_type", modelType)
        val dataStr = data.toString()
        map["data"] = NetworkUtils.encryptString(context, dataStr)
        return map
    }


    /**
     * linkedMapOf keeps insertion order, so iteration yields the ratios from "1:1" to "16:9"
     * exactly as listed.
     */
    val aspectRatioIcons = linkedMapOf(
        "1:1" to R.drawable.camera_bg_icon_selection_pic_1_1,
        "2:3" to R.drawable.camera_bg_icon_selection_pic_2_3,
        "3:2" to R.drawable.camera_bg_icon_selection_pic_3_2,
        "3:4" to R.drawable.camera_bg_icon_selection_pic_3_4,
        "4:3" to R.drawable.camera_bg_icon_selection_pic_4_3,
        "9:16" to R.drawable.camera_bg_icon_selection_pic_9_16,
        "16:9" to R.drawable.camera_bg_icon_selection_pic_16_9,
    )

    /** 构建 AI 生图 payload */
    private fun buildAiGenerateParameter(
        context: Context,
        selectedList: List<String>,
        prompt: String,
        modelType: Int,
        resolutionRatio: String,
        aspectRatio: String,
        gpToken: String,
    ): HashMap<String, Any> {
        val map = HashMap<String, Any>()
        HttpClient.putCommonParams(context, map)
        // Unlike the two public builders, this one also adds HttpClient.putExtraParams.
        HttpClient.putExtraParams(context, map)
        val data = JSONObject()
        val array = JSONArray()
        for (filename in selectedList) {
            array.put(filename)
        }
        // The key here is "file", not the "files" or "filenames" used by buildFilesPayload.
        data.putOpt("file", array)
        data.putOpt("prompt", prompt)
        data.putOpt("model_type", modelType)
        // Only the exact string "2K" maps to 2; "1K", "2k" or an empty string all send 1.
        val resolution = if (resolutionRatio == "2K") 2 else 1
        data.putOpt("resolution", resolution)
        data.putOpt("aspect_ratio", aspectRatio)
        // The device id is read from preferences each time the map is built.
        data.putOpt("device_id", PhotoPrefRepository.providerInstance.get(context).getDeviceId())
        data.putOpt("gptoken", gpToken)
        val dataStr = data.toString()
        map["data"] = NetworkUtils.encryptString(context, dataStr)
        return map
    }

    /**
     * 请求生图接口，返回 processId
     */
    suspend fun requestImageGeneration(
        context: Context,
        fileNameList: List<String>,
        prompt: String,
        modelType: Int,
        resolutionRatio: String,
        aspectRatio: String,
    ): String? {
        // The token is obtained before suspending, so it is ready when the map is built inside the
        // block.
        val gpToken = PreloadUrlProvider.fetchToken()
        return suspendCancellableCoroutine { continuation ->
            val url: String = BracketUtil.appendDecoded(
                HttpClient.baseUrl(context),
                "fGE2aV52QS8LaTZlKGlEb0MvPGU3bA==",
                "zTIybaLi"
            )
            // The outcome arrives only through the ResponseCallback that wraps this continuation;
            // its onSuccess or onFailure resumes the suspended call.
            HttpRequestHandler.postForm(
                context,
                url,
                buildAiGenerateParameter(
                    context,
                    fileNameList,
                    prompt,
                    modelType,
                    resolutionRatio,
                    aspectRatio,
                    gpToken
                ),
                ResponseCallback(continuation)
            )
        }
    }
}
