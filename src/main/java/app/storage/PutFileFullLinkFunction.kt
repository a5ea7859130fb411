package app.storage

import app.s3upload.CancelRequestAction
import app.s3upload.FileUploadCallback
import app.util.CoroutineUtils
import kotlinx.coroutines.suspendCancellableCoroutine
import log.Logger
import okhttp3.MediaType.Companion.toMediaType
import okhttp3.Request
import okhttp3.RequestBody.Companion.asRequestBody
import java.io.File

// 直接 http put上传文件
internal suspend fun putFileFullLink(remoteUrl: String, file: File): String {
    return suspendCancellableCoroutine<String> { cont ->
        if (!file.exists()) {
            val message = "upload_file_full_link"
            Logger.logWithTag(message, "file not exist ${file.absolutePath}")
            CoroutineUtils.resumeWithException(
                cont, UploadException.ClientException("file not exit", IllegalArgumentException("file not exist")))
        } else {
            val MEDIA_TYPE_OCTET_STREAM = "application/octet-stream".toMediaType()
            val body = file.asRequestBody(MEDIA_TYPE_OCTET_STREAM)

            val request = Request.Builder()
                .url(remoteUrl)
                .method("PUT", body)
                .build()

            try {
                val call = StorageTransfer.cache.httpClient.newCall(request)
                call.enqueue(FileUploadCallback(cont, remoteUrl))
                cont.invokeOnCancellation(CancelRequestAction(call))
            } catch (err: Throwable) {
                err.printStackTrace()
                Logger.logWithTag("upload_file_full_link", "error ${err.message}")
                CoroutineUtils.resumeWithException(
                    cont, UploadException.ClientException("request error", Exception(err)))
            }
        }
    }
}
