/*
 * Downloads a URL into a file at a given path. run clears any old file or creates missing parent
 * folders, creates the empty target, then fetches into it in a child coroutine and reports success
 * as a Boolean.
 */
package app.restore.download

import app.request.StringDecoder
import app.enhancer.net.HttpRequestHandler
import kotlinx.coroutines.async
import kotlinx.coroutines.coroutineScope
import log.LogUtil
import java.io.File

class DownloadFileJob(private val path: String, private val task: RestoreDownloadTask, private val url: String) {
    suspend fun run(): Boolean {
        val file = File(path)
        // Parent folders are only made when no file was there, since an existing file implies they
        // already exist.
        if (file.exists()) {
            file.delete()
        } else {
            val parentFile = file.parentFile
            if (parentFile != null && !parentFile.exists()) {
                val parentFile2 = file.parentFile
                parentFile2?.mkdirs()
            }
        }
        file.createNewFile()
        return downloadS3FileWithSignature(url, file)
    }

    // True when the download finished without an error; failures are logged.
    private suspend fun downloadS3FileWithSignature(url: String, file: File): Boolean = coroutineScope {
        val downloadS3Job = async {
            val result = runCatching { HttpRequestHandler.downloadFile(false, url, file) }
            result.exceptionOrNull()?.let { error ->
                error.printStackTrace()
                LogUtil.logError(StringDecoder.decode("NmUndhVyB2QMZnM=", "ojEDemnS"), Exception(error))
            }
            result.getOrNull()
        }
        // A thrown error and a null result from downloadFile both give false.
        downloadS3Job.await() != null
    }
}
