package enhancer.task

import java.io.File

/** Recreates the file at [path] and downloads [url] into it. */
internal suspend fun AbDownloadTask.downloadToPath(path: String, url: String): Boolean {
    val file = File(path)
    if (file.exists()) {
        file.delete()
    } else {
        val parentFile = file.parentFile
        if (parentFile != null && !parentFile.exists()) {
            file.parentFile?.mkdirs()
        }
    }
    file.createNewFile()
    return downloadInto(url, file)
}
