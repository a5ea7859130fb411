package app.download

import java.io.File
import java.io.IOException
import okhttp3.OkHttpClient
import okhttp3.Request

/** Downloads a result over http(s) into a local file, reporting progress to the task's model. */
object HttpDownLoadExtFunctional {

    private val client: OkHttpClient by lazy { OkHttpClient() }

    /**
     * Fetches [url] into [path]; true once the whole body is written. The body goes to a ".part"
     * file that replaces the target only when complete. With [containLastModify] the file's time is
     * set from the reply's Last-Modified header. Blocking: call it off the main thread.
     */
    @JvmStatic
    @JvmOverloads
    fun download(
        path: String,
        url: String,
        model: BaseSelectMediaViewModel? = null,
        containLastModify: Boolean = true
    ): Boolean {
        val target = File(path)
        target.parentFile?.mkdirs()
        val part = File("$path.part")
        try {
            client.newCall(Request.Builder().url(url).build()).execute().use { response ->
                if (!response.isSuccessful) return false
                val body = response.body ?: return false
                model?.total = body.contentLength()
                model?.downloaded = 0L
                part.outputStream().use { out ->
                    body.byteStream().use { input ->
                        val buffer = ByteArray(8192)
                        while (true) {
                            val read = input.read(buffer)
                            if (read < 0) break
                            out.write(buffer, 0, read)
                            model?.let { it.downloaded += read }
                        }
                    }
                }
                if (target.exists()) target.delete()
                if (!part.renameTo(target)) return false
                if (containLastModify) {
                    response.headers.getDate("Last-Modified")?.let { target.setLastModified(it.time) }
                }
            }
            return true
        } catch (e: IOException) {
            part.delete()
            throw e
        }
    }
}
