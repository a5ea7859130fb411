/*
 * This listener resumes a file continuation at most once. Success resumes with the file, and an
 * error resumes with LookupException code 324. Once the shared done flag is set, later callbacks
 * are ignored.
 */
package beautify2

import editor.error.LookupException
import kotlinx.coroutines.CancellableContinuation
import kotlin.jvm.internal.Ref
import log.Logger
import storage.download.DownloadListener
import app.request.StringDecoder
import java.io.File

class DownloadCallback2(
    private val tag: String, private val done: Ref.BooleanRef, private val continuation: CancellableContinuation<File>
) : DownloadListener {

    override fun onSuccess(file: File) {
        Logger.logBeta(StringDecoder.decode("N28xbh1vEmRKZgByKWJRc1Qg", "jg4b4lSS") + tag)
        // The flag is shared with other listeners, so only the first callback resumes, because
        // resuming a continuation twice throws.
        if (this.done.element) {
            return
        }
        this.done.element = true
        continuation.resumeWith(Result.success(file))
    }

    override fun onError(e: Exception) {
        if (this.done.element) {
            return
        }
        this.done.element = true
        continuation.resumeWith(
            Result.failure(LookupException(324, e))
        )
    }

}
