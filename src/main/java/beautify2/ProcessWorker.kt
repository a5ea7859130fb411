package beautify2

import ai.photo.enhancer.photoclear.newprogress.c_process.NewProcessActivity
import app.request.StringDecoder
import editor.error.CodedException
import editor.error.LookupException
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.suspendCancellableCoroutine
import kotlinx.coroutines.withContext
import kotlin.jvm.internal.Ref
import storage.download.FileDownloader
import java.io.File

object ProcessWorker : ProcessHandler {
    suspend fun processCoroutine(activity: NewProcessActivity, fileId: String, requestId: String, useEnhance: Boolean): String? {
        val resultFilePath = Ref.ObjectRef<String?>()
        resultFilePath.element = ""

        withContext(Dispatchers.IO) {
            resultFilePath.element = activity.runProcess(requestId, fileId, useEnhance)
        }

        return resultFilePath.element
    }

    suspend fun saveFile(src: String, dstFile: File): Any? {
        return suspendCancellableCoroutine<Any?> { continuation ->
            val done = Ref.BooleanRef()
            FileDownloader.download(src, dstFile, object : FileDownloader.DownloadCallback{
                override fun onFailure(errorStatus: ErrorStatus) {
                    if (done.element) return
                    done.element = true
                    val exception = Exception(errorStatus.getMsg())
                    val aiPhotoHdApi = CallbackManager.getCallback(src)
                    aiPhotoHdApi?.onFailure(errorStatus)
                    if (continuation.isActive) {
                        continuation.resumeWith(Result.failure(exception))
                    }
                }

                override fun onProgress(progress: Int) {
                    val aiPhotoHdApi = CallbackManager.getCallback(src)
                    aiPhotoHdApi?.onProgress(progress)
                }

                override fun onResult(path: String?) {
                    if (done.element) return
                    done.element = true
                    val aiPhotoHdApi = CallbackManager.getCallback(src)
                    dstFile.path?.let { aiPhotoHdApi?.onResult(it) }
                    CallbackManager.removeCallback(src)
                    if (continuation.isActive) {
                        continuation.resumeWith(Result.success(Unit))
                    }
                }

            })
        }
    }

    suspend fun processWithFlag(activity: NewProcessActivity, fileId: String, requestId: String, useEnhance: Boolean): String? {
        return processCoroutine(activity, fileId, requestId, useEnhance)
    }

    suspend fun process(activity: NewProcessActivity, fileId: String, requestId: String): String? {
        return processCoroutine(activity, fileId, requestId, false)
    }

    override fun resolveName(uuid: String, fileName: String): String {
        return StringDecoder.decode("", "") + uuid + StringDecoder.decode("", "") + fileName
    }

    override fun getErrorClass(): Class<out CodedException> {
        return LookupException::class.java
    }
}
