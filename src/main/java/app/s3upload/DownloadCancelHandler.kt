package app.s3upload

import okhttp3.Call

/**
 * Invoked on coroutine cancellation; cancels the pending download call only if it has not started.
 */
class DownloadCancelHandler(private val call: Call) : (Throwable?) -> Unit {
    override fun invoke(cause: Throwable?) {
        if (!call.isExecuted() && !call.isCanceled()) {
            call.cancel()
        }
    }
}
