package download

import java.io.File
import java.io.IOException
import kotlinx.coroutines.CancellationException
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import okhttp3.OkHttpClient
import okhttp3.Request

/** Fetches a file from a plain http(s) address into local storage. */
object Downloader {

    private val client: OkHttpClient by lazy { OkHttpClient() }

    /**
     * Downloads [url] into [target] and returns it. With [createDirs] the target's folders are made
     * first. The body goes to a temporary file that replaces [target] only once complete, so a
     * failed or cancelled run leaves no partial file behind.
     */
    @JvmStatic
    suspend fun download(createDirs: Boolean, url: String, target: File): File = withContext(Dispatchers.IO) {
        if (createDirs) target.parentFile?.mkdirs()
        val part = File(target.path + ".part")
        try {
            client.newCall(Request.Builder().url(url).build()).execute().use { response ->
                if (!response.isSuccessful) {
                    throw DownloadException.Failed(response.code, "download failed: HTTP " + response.code)
                }
                val body = response.body ?: throw DownloadException.Failed(response.code, "download failed: empty body")
                part.outputStream().use { out -> body.byteStream().use { it.copyTo(out) } }
            }
            if (target.exists()) target.delete()
            if (!part.renameTo(target)) throw DownloadException.Failed(0, "download failed: cannot write " + target.path)
            target
        } catch (e: CancellationException) {
            part.delete()
            throw DownloadException.Canceled(e)
        } catch (e: DownloadException) {
            part.delete()
            throw e
        } catch (e: IOException) {
            part.delete()
            throw DownloadException.Failed(0, "download failed: " + e.message, e)
        }
    }
}
