/*
 * Completes a suspended S3 GET for S3Uploader.downloadFile. A transport failure resumes the
 * continuation with the IOException. A successful response is streamed into a file that must
 * already exist, and the continuation resumes with that file. An error response resumes with a
 * ClientException that carries the parsed error code. If the request was signed with the device
 * clock and the server's Date header differs from the signing time by more than fifteen minutes,
 * RetryAfterException with the server's date is raised first.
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
import java.io.File
import java.io.FileOutputStream
import java.io.IOException
import java.util.Date
import kotlin.coroutines.resumeWithException
import kotlin.io.copyTo
import kotlin.math.abs

class DownloadCallback(
    private val continuation: CancellableContinuation<Any?>,
    private val savedDate: Date?,
    private val uploader: S3Uploader,
    private val requestData: S3Uploader.RequestData,
    private val file: File,
) : Callback {

    override fun onFailure(call: Call, e: IOException) {
        LogUtil.logWithTag("upload_file", "download error: ${e.message}")
        continuation.resumeWithException(e)
    }

    override fun onResponse(call: Call, response: Response) {
        LogUtil.logWithTag("upload_file", "download response: $response")
        if (response.isSuccessful) {
            // The target file must already exist; otherwise the download fails with a
            // ServiceException and the body is never read.
            if (!file.exists()) {
                val e = Exception("aws3 onResponse file not exit error")
                CoroutineUtils.resumeWithException(
                    continuation,
                    UploadException.ServiceException("file not exists in data fetched", e)
                )
                response.close()
                return
            } else {
                val stream = response.body?.source()?.inputStream()
                if (stream == null) {
                    val e = Exception("aws3 onResponse input is null")
                    CoroutineUtils.resumeWithException(
                        continuation,
                        UploadException.ServiceException("input stream is null", e)
                    )
                } else {
                    try {
                        // FileOutputStream truncates the existing file, so the body replaces its
                        // contents rather than being appended.
                        val output = FileOutputStream(file)
                        try {
                            stream.copyTo(output)
                            // Resumes only after the whole body has been copied; an IOException
                            // during the copy resumes with a ServiceException instead.
                            continuation.resumeIfActive(file)

                        } catch (e: IOException) {
                            e.printStackTrace()
                            CoroutineUtils.resumeWithException(
                                continuation,
                                UploadException.ServiceException("copy file error", e)
                            )
                        } finally {
                            output.close()
                        }

                    } catch (e: Exception) {
                        e.printStackTrace()
                        CoroutineUtils.resumeWithException(
                            continuation,
                            UploadException.ServiceException("get output stream error", e)
                        )
                    } finally {
                        // The body stream is closed whether the copy succeeded or failed, and a
                        // failure to close is only printed.
                        try {
                            stream.close()
                        } catch (e: Throwable) {
                            e.printStackTrace()
                        }

                    }
                }
            }
        } else {

            // The skew check runs only when the request was signed with the device clock; when
            // savedDate is given it is skipped.
            if (savedDate == null) {
                try {
                    val date = response.headers.getDate("Date")
                    val requestDtTime = uploader.parseTimestamp(requestData.dateTime)
                    if (date != null && requestDtTime != null) {
                        val deviationMillis = abs(date.time - requestDtTime)
                        // For example, a request signed at 12:00:00Z with a server Date of
                        // 12:20:00Z gives 1,200,000 ms, which is above the 900,000 ms limit.
                        if (deviationMillis > 15 * 60 * 1000) {
                            CoroutineUtils.resumeWithException(
                                continuation,
                                RetryAfterException(date)
                            )
                        }
                    }
                } catch (e: Throwable) {
                    Logger.logError("s3gor", e)
                }
            }
            val code = uploader.extractErrorCode(response)
            val msg = "Unexpected code $code $response"
            val e = Exception("aws3 onResponse error")
            CoroutineUtils.resumeWithException(continuation, UploadException.ClientException(msg, e))
        }
    }
}
