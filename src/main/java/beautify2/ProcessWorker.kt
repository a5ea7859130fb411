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
import java.util.concurrent.atomic.AtomicReference

object ProcessWorker : ProcessHandler {
    suspend fun processCoroutine(activity: NewProcessActivity, fileId: String, requestId: String, useEnhance: Boolean): String? {
        val resultFilePath = Ref.ObjectRef<String>()
        resultFilePath.element = ""

        withContext(Dispatchers.IO) {
            with(ColorizeResultDownloader(requestId, activity, fileId, useEnhance, resultFilePath)) { downloadColorizeResult() }
        }

        return resultFilePath.element
    }

    suspend fun saveFile(src: String, dstFile: File): File {
        return suspendCancellableCoroutine<File> { continuation ->
            val done = AtomicReference<Boolean?>(false)
            FileDownloader.download(src, dstFile, DownloadCallback(src, done, continuation))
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
