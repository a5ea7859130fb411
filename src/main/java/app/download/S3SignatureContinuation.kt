/*
 * Runs the file download in a child coroutine and reports success as a Boolean instead of
 * throwing.
 */
package app.download

import app.enhancer.net.HttpRequestHandler
import java.io.File
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.async
import log.LogUtil

suspend fun CoroutineScope.downloadS3FileWithSignature(downloadUrl: String
                                                       , file: File): Boolean {
    val newDeferred = async {
        try {
            HttpRequestHandler.downloadFile(false, downloadUrl, file)
            Unit
        } catch (e: Throwable) {
            e.printStackTrace()
            LogUtil.logError("vvifix", Exception(e))
            null
        }
    }
    val someDeferred: Unit? = newDeferred.await()
    return (someDeferred != null)
}
