/*
 * Downloads a URL into a target file and reports success as a Boolean. run starts the download as
 * an async child of the caller's scope and waits for it. Any exception from
 * HttpRequestHandler.downloadFile is logged and turns into a null result, so true means the
 * download call returned without throwing.
 */
package app.upload

import app.enhancer.net.HttpRequestHandler
import java.io.File
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.async
import log.LogUtil
import log.Logger

class DownloadS3FileCoroutine(
    private val url: String,
    private val targetFile: File,
) {
    suspend fun run(
        scope: CoroutineScope,
    ): Boolean {
        return scope.async { downloadS3Job() }.await() != null
    }

    private suspend fun downloadS3Job(): Any? {
        val downloadResult = runCatching {
            HttpRequestHandler.downloadFile(false, url, targetFile)
        }
        val exception = downloadResult.exceptionOrNull()
        if (exception != null) {
            Logger.logWithTag("AiVideoProcessing", "download error ${exception.message}")
            exception.printStackTrace()
            LogUtil.logError("avdrtdffs", Exception(exception))
        }
        // Unit serves only as a non-null marker for success.
        return if (downloadResult.isFailure) {
            null
        } else {
            Unit
        }
    }
}
