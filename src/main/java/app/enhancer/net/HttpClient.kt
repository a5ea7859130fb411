package app.enhancer.net

import android.content.Context
import app.prefs.PhotoPrefRepository
import java.util.Locale
import okhttp3.Call
import okhttp3.MediaType.Companion.toMediaType
import okhttp3.Request
import okhttp3.RequestBody.Companion.toRequestBody
import org.json.JSONObject
import server.ServerUrlInitializer

/**
 * Posts requests through HttpRequestHandler's OkHttp client. A url without a scheme is a path on
 * the server whose base URL is the app's "server_url" setting (server.ServerUrlInitializer).
 */
object HttpClient {
    @JvmStatic
    fun baseUrl(context: Context): String =
        context.getSharedPreferences(ServerUrlInitializer.PREFS, Context.MODE_PRIVATE).getString(ServerUrlInitializer.KEY, null) ?: ""

    private fun resolve(context: Context, url: String): String =
        if (url.contains("://")) url else baseUrl(context).trimEnd('/') + "/" + url.trimStart('/')

    /** Posts params as a form, or as a JSON object when [json] is true; the call is returned. */
    @JvmStatic
    @JvmOverloads
    fun post(context: Context, url: String, params: Map<String, *>, callback: DataCallback, json: Boolean = false): Call {
        val fullUrl = resolve(context, url)
        val values = params.entries.associate { it.key to (it.value?.toString() ?: "") }
        if (!json) return HttpRequestHandler.postForm(context, fullUrl, values, callback)
        HttpRequestHandler.logRequest(context, fullUrl, values)
        val body = JSONObject(values).toString().toRequestBody("application/json; charset=utf-8".toMediaType())
        val request = Request.Builder().url(fullUrl).post(body).build()
        val call = HttpRequestHandler.client.newCall(request)
        call.enqueue(FallbackQueryCallback(context, callback, fullUrl, request))
        return call
    }

    @JvmStatic @JvmOverloads
    fun request(context: Context, url: String, params: Map<String, *>, callback: DataCallback, json: Boolean = false) =
        post(context, url, params, callback, json)

    @JvmStatic @JvmOverloads
    fun send(context: Context, url: String, params: Map<String, *>, callback: DataCallback, json: Boolean = false) =
        post(context, url, params, callback, json)

    @JvmStatic @JvmOverloads
    fun postRequest(context: Context, url: String, params: Map<String, *>, callback: DataCallback, json: Boolean = false) =
        post(context, url, params, callback, json)

    @JvmStatic
    fun requestJson(context: Context, url: String, params: Map<String, *>, callback: DataCallback) =
        post(context, url, params, callback, true)

    @JvmStatic
    fun addCommonParams(context: Context, map: MutableMap<String, in String>) {
        val common = HashMap<String, String>()
        HttpRequestHandler.addCommonParams(context, common)
        map.putAll(common)
    }
    @JvmStatic fun addParams(context: Context, map: MutableMap<String, in String>) = addCommonParams(context, map)
    @JvmStatic fun putCommonParams(context: Context, map: MutableMap<String, in String>) = addCommonParams(context, map)
    @JvmStatic fun addBaseParams(context: Context, map: MutableMap<String, in String>) = addCommonParams(context, map)
    @JvmStatic fun addHeaders(context: Context, map: MutableMap<String, in String>) = addCommonParams(context, map)
    @JvmStatic fun addCommonHeaders(context: Context, map: MutableMap<String, in String>) = addCommonParams(context, map)

    /** Identifies the install: its device id. */
    @JvmStatic
    fun addAuthHeaders(context: Context, map: MutableMap<String, in String>) {
        map["device_id"] = PhotoPrefRepository.getInstance(context).getDeviceId()
    }

    @JvmStatic
    fun putExtraParams(context: Context, map: MutableMap<String, in String>) {
        map["country"] = getCountry()
        map["lang"] = Locale.getDefault().language
    }

    @JvmStatic
    fun addSignature(signature: String, json: JSONObject) {
        json.put("sign", signature)
    }

    @JvmStatic
    fun putSignature(token: String, json: JSONObject) = addSignature(token, json)

    @JvmStatic
    fun getCountry(): String = Locale.getDefault().country
}
