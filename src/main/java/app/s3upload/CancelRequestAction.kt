package app.s3upload

import log.Logger
import okhttp3.Call

/**
 * Used as a cancellation handler; cancels the call unless it is already cancelled.
 */
internal class CancelRequestAction(
    private val call: Call
) : (Throwable?) -> Unit {

    override fun invoke(throwable: Throwable?) {
        if (!call.isCanceled()) {
            Logger.logWithTag("upload_file_full_link", "request canceled")
            call.cancel()
        }
    }
}
