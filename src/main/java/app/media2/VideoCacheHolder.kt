package app.media2

import android.content.Context
import java.io.File

/**
 * Play URLs for videos: a video already saved in the app's video cache folder (named by the URL's
 * hash) is played from the file, anything else straight from its URL.
 */
object VideoCacheHolder {
    val getCache: VideoCacheHolder get() = this

    @JvmStatic
    fun cacheFile(context: Context, url: String): File =
        File(File(context.cacheDir, "video-cache"), Integer.toHexString(url.hashCode()) + ".mp4")

    @JvmStatic
    fun getProxyUrl(context: Context?, url: String): String {
        if (context == null || url.isEmpty()) return url
        val file = cacheFile(context, url)
        return if (file.isFile && file.length() > 0) file.toURI().toString() else url
    }

    @JvmStatic fun getProxyUrl2(context: Context?, url: String): String = getProxyUrl(context, url)
    @JvmStatic fun getCacheUrl(context: Context?, url: String): String = getProxyUrl(context, url)
}
