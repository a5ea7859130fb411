package app.preload

import ai.photo.enhancer.photoclear.commonlib.base.base.BaseActivity
import android.app.Application
import android.content.ContextWrapper
import app.request.StringDecoder
import beautify2.ErrorHandler
import editor.error.RetouchException
import app.enhancer.net.ApiException.ApiServerException as ServerException
import app.enhancer.net.HttpClient
import app.enhancer.net.HttpRequestHandler
import app.device.NetworkUtils
import org.json.JSONArray
import org.json.JSONException
import org.json.JSONObject

object PreloadUrlRequests {
    val urlsKey = StringDecoder.decode("", "")

    // Decoded but not stored.
    init {
        StringDecoder.decode("", "")
    }

    val resultKey = StringDecoder.decode("", "")

    // Decoded but not stored.
    init {
        StringDecoder.decode("", "")
        StringDecoder.decode("", "")
        StringDecoder.decode("", "")
    }

    /**
     * Runs the application-context filter URL request, mapping failures through [ErrorHandler].
     */
    @Throws(ServerException::class)
    suspend fun requestFilterUrlsForApp(
        application: Application,
        list: List<String>
    ): DownloadUrlResult {
        return HttpRequestHandler.upload(mapError = ErrorHandler::map) {
            PreUploadFilterFetch(application, ArrayList(list)).fetch()
        }
    }

    @Throws(RetouchException::class)
    suspend fun fetchPreUploadFilterUrl(
        activity: BaseActivity,
        list: ArrayList<String>
    ): DownloadUrlResult {
        return HttpRequestHandler.upload(mapError = ErrorHandler::map) {
            PreUploadFilterFetch(activity, list).fetch()
        }
    }

    @Throws(JSONException::class)
    fun buildUploadParams(wrapper: ContextWrapper, list: ArrayList<String>): HashMap<String, String> {
        val map = HashMap<String, String>()
        HttpClient.addCommonParams(wrapper, map)
        val json = JSONObject()
        val array = JSONArray()
        for (url in list) {
            array.put(url)
        }
        json.putOpt(urlsKey, array)
        val text = json.toString()
        map[resultKey] = NetworkUtils.encryptString(wrapper, text)
        return map
    }
}
