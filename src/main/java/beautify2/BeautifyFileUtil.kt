package beautify2

import ai.photo.enhancer.photoclear.commonlib.base.base.BaseActivity
import app.model.BeautifyModel
import editor.error.CodedException
import editor.error.FilterException
import kotlin.jvm.internal.Ref
import storage.download.FileDownloader
import java.io.File
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.suspendCancellableCoroutine
import kotlinx.coroutines.withContext

object BeautifyFileUtil: FileUploader {
    fun setOutputPath(beautifyModel: BeautifyModel, path: String) {
        beautifyModel.resultFilePath = path
    }

    fun setInputPath(beautifyModel: BeautifyModel, path: String) {
        beautifyModel.resultS3Path = path
    }

    fun setModelName(beautifyModel: BeautifyModel, modelPath: String) {
        beautifyModel.tripleResultFilePath = modelPath
    }

    fun setTaskId(beautifyModel: BeautifyModel, id: String) {
        beautifyModel.tripleResultS3Path = id
    }

    /** Runs the beautify job on the IO dispatcher. */
    suspend fun runBeautifyJob(activity: BaseActivity, jobId: String, workDir: String, inQueue: Boolean): String{
        var result = ""
        withContext(Dispatchers.IO) {
            result = BeautifyUtils(activity, workDir, jobId, inQueue).downloadResult()
        }
        return result
    }

    override fun resolveName(uuid: String, fileName: String): String {
        return StringBuilder().apply {
            append("")
            append("")
            append(uuid)
            append("")
            append("")
            append(fileName)
            append("")
        }.toString()

    }

    override fun getErrorClass(): Class<out CodedException> {
        return FilterException::class.java
    }

    suspend fun downloadFile(dirPath: String, file: File): Boolean {
        return suspendCancellableCoroutine { continuation ->
            val paused = Ref.BooleanRef()
            FileDownloader.download(dirPath, file, DownloadCallback(dirPath, paused, continuation))
        }
    }
}
