package beautify2

import ai.photo.enhancer.photoclear.commonlib.base.base.BaseActivity
import app.model.BeautifyModel
import editor.error.CodedException
import editor.error.FilterException
import kotlin.jvm.internal.Ref
import storage.download.FileDownloader
import java.io.File
import java.util.concurrent.atomic.AtomicReference
import kotlinx.coroutines.coroutineScope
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
            result = saveResult(activity, workDir, jobId, inQueue)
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

    suspend fun downloadFile(dirPath: String, file: File): File {
        return suspendCancellableCoroutine { continuation ->
            val paused = AtomicReference<Boolean?>(false)
            FileDownloader.download(dirPath, file, DownloadCallback(dirPath, paused, continuation))
        }
    }

    /** The Firebase download of [key] into [file], as the S3/Firebase download job names it. */
    suspend fun saveMedia(key: String, file: File): File = downloadFile(key, file)

    // The engines store the single result's S3 key and local file, or the three-in-one result's,
    // under these names as well.
    fun setResultS3Path(model: BeautifyModel, path: String?) = setInputPath(model, path.orEmpty())
    fun attachSingleResult(model: BeautifyModel, path: String?) = setInputPath(model, path.orEmpty())
    fun saveSingle(model: BeautifyModel, path: String?) = setInputPath(model, path.orEmpty())
    fun setResultFilePath(model: BeautifyModel, path: String?) = setOutputPath(model, path.orEmpty())
    fun attachSingleProcessed(model: BeautifyModel, path: String?) = setOutputPath(model, path.orEmpty())
    fun saveSingleFinal(model: BeautifyModel, path: String?) = setOutputPath(model, path.orEmpty())
    fun attachTripleResult(model: BeautifyModel, path: String?) = setTaskId(model, path.orEmpty())
    fun saveTriple(model: BeautifyModel, path: String?) = setTaskId(model, path.orEmpty())
    fun setResultUrl(model: BeautifyModel, path: String?) = setTaskId(model, path.orEmpty())
    fun applyEnhancedPath(model: BeautifyModel, path: String?) = setTaskId(model, path.orEmpty())
    fun attachTripleProcessed(model: BeautifyModel, path: String?) = setModelName(model, path.orEmpty())
    fun saveTripleFinal(model: BeautifyModel, path: String?) = setModelName(model, path.orEmpty())
    fun setSavedPath(model: BeautifyModel, path: String?) = setModelName(model, path.orEmpty())
    fun applyResultPath(model: BeautifyModel, path: String?) = setModelName(model, path.orEmpty())

    /**
     * Downloads the result under [key] into the model's [folder] and returns the local path;
     * [async] hands the download to the S3/Firebase job instead of the plain HTTP fetch.
     */
    suspend fun saveResult(activity: BaseActivity, folder: String, key: String?, async: Boolean): String {
        if (key == null) throw createError(IllegalStateException(folder), 323)
        val pathRef = AtomicReference<String?>(null)
        coroutineScope { DownloadBeautifyResultCoroutine(key, activity, folder, async, pathRef).invoke(this) }
        return pathRef.get() ?: throw createError(IllegalStateException(key), 323)
    }

    suspend fun saveToGallery(activity: BaseActivity, folder: String, key: String?, async: Boolean): String =
        saveResult(activity, folder, key, async)

    suspend fun processStyle(activity: BaseActivity, folder: String, key: String?, async: Boolean): String =
        saveResult(activity, folder, key, async)
}
