/*
 * Suspend routine that preloads one fixed video. It looks in the getCache directory for a file
 * named by passing the URL through f.b.a. If that file is absent, it requests the URL's form from
 * getProxyUrl2 through the lazily built client and reads the whole body, discarding the bytes.
 * Failures are only logged.
 */
package app.media2

import android.content.Context
import java.io.File
import log.Logger
import sg.y_2

/**
 * 预加载视频：未缓存时经代理地址完整读取一遍，使其写入本地缓存。
 */
suspend fun VideoPreloadTask(context: Context) {
    val videoUrl = "https://media.example/appself/ai_editor/guide.mp4"
    try {
        val videoCache2 = VideoCacheUtil.getCache(context)
        val videoCache3 = videoCache2.f
        val cacheDirectory = videoCache3.a
        val videoCache5 = videoCache2.f
        val cacheDisperserKey = videoCache5.b
        val videoCacheKey = cacheDisperserKey.a(videoUrl)

        val file = File(cacheDirectory, videoCacheKey)
        // When the file already exists, no request is made.
        if (file.exists()) return

        val proxyUrl = VideoCacheUtil.getProxyUrl2(context, videoUrl)
        // A returned string that does not start with "http" is never requested.
        if (!proxyUrl.startsWith("http", false)) return

        val proxyClient = VideoCacheUtil.proxyFactory.value

        val builder = y_2.a_2()
        builder.g(proxyUrl)
        val requestBuilder = builder

        val request = requestBuilder.b()

        val response = proxyClient.a(request).d()
        response.use { res ->
            val body = res.g ?: return@use

            body.n().inputStream().use { input ->
                val b = ByteArray(8 * 1024)
                // The body is read in 8 KiB chunks until end of stream; the loop is only there to
                // pull every byte through.
                while (true) {
                    if (input.read(b) == -1) break
                }
            }
        }
    } catch (e: Exception) {
        Logger.logWithTag("video_preload", "preload failed: $videoUrl , ${e.message}")
    } finally {
        // This also runs on the early returns, so the URL leaves preloadingUrls on every exit
        // path.
        VideoCacheUtil.preloadingUrls.remove(videoUrl)
    }
}
