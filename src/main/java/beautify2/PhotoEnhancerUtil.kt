package beautify2

import download.Downloader
import java.io.File

/** Fetches an enhance result from its storage URL into a local file. */
object PhotoEnhancerUtil {
    /** Downloads [url] to [path]; without both there is nothing to fetch and the answer is null. */
    suspend fun downloadEnhanceResultWithFirebase(url: String?, path: String?, onDone: ((File) -> Unit)?, createDirs: Boolean): File? {
        if (url.isNullOrEmpty() || path.isNullOrEmpty()) return null
        val file = Downloader.download(createDirs, url, File(path))
        onDone?.invoke(file)
        return file
    }
}
