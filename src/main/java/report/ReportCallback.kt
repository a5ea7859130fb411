package report

import app.enhancer.net.DataCallback
import editor.error.ReportException
import kotlin.coroutines.Continuation
import kotlin.coroutines.resume
import kotlin.coroutines.resumeWithException

/**
 * Ends a report upload: the server's answer resumes the waiting sender, and a transport failure
 * resumes it with a [ReportException] (code 221, as the other upload callbacks use for failures).
 */
class ReportCallback(private val continuation: Continuation<Any?>) : DataCallback {

    override fun onSuccess2(data: String) {
        continuation.resume(data)
    }

    override fun onFailure(e: Exception) {
        continuation.resumeWithException(ReportException(221, e))
    }
}
