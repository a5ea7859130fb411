/*
 * Completes a suspended S3 PUT for S3Uploader.uploadFile. Success resumes the continuation with
 * the object key, while a transport failure or an error status resumes with a ClientException, and
 * use closes the response in onResponse. As with downloads, an error response to a request signed
 * with the device clock is checked for more than fifteen minutes of skew against the server's Date
 * header, which raises RetryAfterException.
 */
package app.s3upload

import app.storage.RetryAfterException
import app.storage.UploadException
import app.util.CoroutineUtils
import app.util.resumeIfActive
import kotlinx.coroutines.CancellableContinuation
import log.LogUtil
import log.Logger
import okhttp3.Call
import okhttp3.Callback
import okhttp3.Response
import java.io.IOException
import java.util.Date
import kotlin.math.abs

class UploadCallback(
    private val continuation: CancellableContinuation<String?>,
    private val savedDate: Date?,
    private val uploader: S3Uploader,
    private val requestData: S3Uploader.RequestData,
    private val key: String
) : Callback {

    override fun onFailure(call: Call, e: IOException) {
        LogUtil.logWithTag("upload_file", "upload error: ${e.message}")
        CoroutineUtils.resumeWithException(
            continuation,
            UploadException.ClientException("aws put fail", e)
        )
    }

    override fun onResponse(call: Call, response: Response) {
        response.use {
        LogUtil.logWithTag("upload_file", "upload response: $response")
        if (response.isSuccessful) {
            // The key, not any response data, is the result the caller receives.
            continuation.resumeIfActive(key)
        } else {

            // Skipped when savedDate was given.
            if (savedDate == null) {
                try {
                    val date = response.headers.getDate("Date")

                    val requestDtTime = uploader.parseTimestamp(requestData.dateTime)
                    if (date != null && requestDtTime != null) {
                        val deviationMillis = abs(date.time - requestDtTime)
                        if (deviationMillis > 15 * 60 * 1000) {
                            CoroutineUtils.resumeWithException(
                                continuation,
                                RetryAfterException(date)
                            )
                        }
                    }
                } catch (e: Throwable) {
                    Logger.logError("s3por", e)
                }
            }
            // Reading the body here consumes it; use closes the response afterwards.
            val code = uploader.extractErrorCode(response)
            CoroutineUtils.resumeWithException(
                continuation,
                UploadException.ClientException(
                    "UnExpected code $code $response",
                    Exception("UnExpected code error")
                )
            )
        }
        }
    }
}
