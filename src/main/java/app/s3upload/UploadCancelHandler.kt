package app.s3upload

import okhttp3.Call

/**
 * Invoked on coroutine cancellation; cancels the upload call unless it is already cancelled.
 */
class UploadCancelHandler(private val call: Call) : (Throwable?) -> Unit {
    override fun invoke(cause: Throwable?) {
        if (!call.isCanceled()) {
            call.cancel()
        }
    }
}
