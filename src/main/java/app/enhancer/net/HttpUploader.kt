package app.enhancer.net

import android.content.Context
import okhttp3.Call

/** Form posts of task parameters; same transport and base URL as HttpClient. */
object HttpUploader {
    @JvmStatic
    fun upload(context: Context, url: String, params: Map<String, *>, callback: DataCallback): Call =
        HttpClient.post(context, url, params, callback)

    @JvmStatic
    fun post(context: Context, url: String, params: Map<String, *>, callback: DataCallback): Call =
        HttpClient.post(context, url, params, callback)
}
