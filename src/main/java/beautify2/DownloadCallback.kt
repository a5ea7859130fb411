/*
 * Bridges a DownloadListener to a suspended coroutine. A flag shared across callbacks decides
 * which callback resumes it.
 */
package beautify2

import editor.error.FilterException
import java.io.File
import java.util.concurrent.atomic.AtomicReference
import kotlin.coroutines.resume
import kotlin.coroutines.resumeWithException
import kotlinx.coroutines.CancellableContinuation
import log.Logger
import storage.download.DownloadListener
import app.request.StringDecoder

/**
 * 下载回调：只有第一次回调会恢复协程，之后的回调都被忽略。
 */
class DownloadCallback(
    private val tag: String,
    private val doneFlag: AtomicReference<Boolean?>,
    private val continuation: CancellableContinuation<File>
) : DownloadListener {

    override fun onSuccess(file: File) {
        // The log runs before the flag check, so repeated successes are still logged.
        Logger.logBeta(StringDecoder.decode("L28mbjZvLmRJZhlyDWJUcx0g", "EQBNfgx3") + tag)
        // A null or false flag means not yet resumed. Resuming a continuation twice would throw,
        // so this guard is needed.
        if (doneFlag.get() == true) return
        doneFlag.set(true)
        continuation.resume(file)
    }

    override fun onError(e: Exception) {
        if (doneFlag.get() == true) return
        doneFlag.set(true)
        continuation.resumeWithException(FilterException(322, e))
    }
}
