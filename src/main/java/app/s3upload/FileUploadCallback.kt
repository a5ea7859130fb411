/*
 * Connects an OkHttp asynchronous call to a suspended coroutine that waits for the upload link. A
 * transport failure or an unsuccessful response resumes it with a ClientException. A successful
 * response resumes it with the link given at construction, not with anything from the body.
 */
package app.s3upload

import app.storage.UploadException
import app.util.resumeIfActive
import app.util.resumeWithException
import java.io.IOException
import kotlinx.coroutines.CancellableContinuation
import log.Logger
import okhttp3.Call
import okhttp3.Callback
import okhttp3.Response

internal class FileUploadCallback(
    private val continuation: CancellableContinuation<String>,
    private val fullLink: String
) : Callback {

    override fun onFailure(call: Call, e: IOException) {
        Logger.logWithTag("upload_file_full_link", e.message ?: "")
        val b = UploadException.ClientException("onFailure", e)
        continuation.resumeWithException(b)
    }

    override fun onResponse(call: Call, response: Response) {
        // The body is read once here so it can be logged and reused as the error message; it may
        // be null.
        val s = response.body?.string()
        Logger.logWithTag(
            "upload_file_full_link", "response.isSuccessful " + response.isSuccessful + " " + s
        )

        if (response.isSuccessful) {
            continuation.resumeIfActive(fullLink)
        } else {
            val th = Exception(s)
            continuation.resumeWithException(UploadException.ClientException("response error", th))
        }
    }
}
