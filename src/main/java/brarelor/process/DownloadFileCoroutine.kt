/*
 * Downloads a url into a fresh local file and reports whether a non-empty file resulted. Errors
 * are logged rather than thrown.
 */
package brarelor.process

import app.enhancer.net.HttpRequestHandler
import kotlinx.coroutines.CoroutineScope
import log.LogUtil
import java.io.File

internal class DownloadFileCoroutine(
    private val localPath: String,
    private val url: String
) {
    suspend operator fun invoke(): Boolean = kotlinx.coroutines.coroutineScope { run(this) }

    suspend fun run(scope: CoroutineScope): Boolean {
        var result = false
        try {
            val file = File(localPath)
            // An existing file is removed so that stale content cannot count as success.
            // Otherwise, any missing parent directories are created.
            if (file.exists()) {
                file.delete()
            } else if (file.parentFile != null && file.parentFile?.exists() == false) {
                file.parentFile?.mkdirs()
            }
            file.createNewFile()
            val download = runCatching {
                HttpRequestHandler.downloadFile(
                    false,
                    url,
                    file
                )
                Unit
            }
            download.exceptionOrNull()?.let { LogUtil.logError("aetpdl", it) }
            // The result is false if the download threw, or if the file ended up missing or zero
            // bytes long.
            result = download.isSuccess && file.exists() && file.length() > 0L
        } catch (e: Throwable) {
            LogUtil.logError("aetpdl2", e)
        }
        return result
    }
}
