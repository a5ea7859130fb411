/*
 * Downloads processed result images to local files and copies result paths onto an EnhanceTask.
 * processImages switches to the IO dispatcher, where downloadBackground fetches each key in turn
 * through the callback-based downloadToFile. It then regroups the stored local paths into pairs
 * that mirror the input. The fill methods copy such lists into the task's plain or triple result
 * fields.
 */
package beautify2

import ai.photo.enhancer.photoclear.newprogress.c_process.NewProcessActivity
import android.util.SparseArray
import app.model.EnhanceTask
import app.pairs.StringPair
import com.applovin.impl.H_2
import editor.error.BlurException
import editor.error.CodedException
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.suspendCancellableCoroutine
import kotlinx.coroutines.withContext
import storage.download.FileDownloader
import provider.LogHelper
import app.photo.files.ImageFileUtils
import java.io.File
import java.util.concurrent.atomic.AtomicReference

object PhotoProcessUtilImpl : PhotoProcessUtil {

    /**
     * Example: files [(a,x),(b,c),(d,e)] gives keys a,b,c,d,e at indices 0 to 4 and returns
     * [(p0,""),(p1,p2),(p3,p4)], where pN is the local path for index N. x is never fetched, so
     * the first pair's second slot is always empty.
     */
    suspend fun processImages(
        context: NewProcessActivity,
        model: String,
        files: List<StringPair>,
        isBlurScene: Boolean
    ): List<StringPair> {
        val callbacks = ArrayList<StringPair>()
        val downloadIds = SparseArray<String>()

        withContext(Dispatchers.IO) {
            downloadBackground(
                files = files,
                context = context,
                model = model,
                isBlurScene = isBlurScene,
                downloadIds = downloadIds
            )
        }

        callbacks.add(StringPair(downloadIds[0], ""))

        // The remaining entries come in (first, second) pairs.
        for (i in 1 until downloadIds.size() step 2) {
            callbacks.add(
                StringPair(
                    downloadIds[i],
                    downloadIds[i + 1]
                )
            )
        }

        return callbacks
    }

    /**
     * Fetches every key of files into the model's result folder: index 0 takes the first entry's
     * key, then each later entry gives two indices (its first and its second key). The local path
     * of each download is stored under its index. isBlurScene is carried for the caller; the
     * download itself is the same for both scenes here.
     */
    private suspend fun downloadBackground(
        files: List<StringPair>,
        context: NewProcessActivity,
        model: String,
        isBlurScene: Boolean,
        downloadIds: SparseArray<String>
    ) {
        val keys = ArrayList<String>()
        files.forEachIndexed { i, pair ->
            keys.add(pair.first)
            // Only the first entry gives a single key, so any index i above 0 belongs to entry
            // (i+1)/2.
            if (i > 0) keys.add(pair.second)
        }
        keys.forEachIndexed { i, key ->
            val target = ImageFileUtils.createProcessFile(context, model, File(key).name, needCreate = false)
            // Missing parent folders and an empty target file are created first; an existing file
            // at that path is reused.
            target.parentFile?.mkdirs()
            if (!target.exists()) target.createNewFile()
            downloadIds.put(i, fetchFile(key, target).path)
        }
    }

    /**
     * The coroutine stays suspended until DownloadCallback, the only holder of cont, resumes it.
     */
    override suspend fun downloadToFile(url: String, outputFile: File): File =
        suspendCancellableCoroutine { cont ->
            val cancelled = AtomicReference<Boolean?>(false)
            FileDownloader.download(url, outputFile, DownloadCallback(url, cancelled, cont))
        }

    /**
     * Overwrites resultS3Path with the first value and appends every later pair without clearing
     * the list; an empty list makes first() throw.
     */
    fun fillFirstAndExtras(task: EnhanceTask, files: List<StringPair>) {
        task.resultS3Path = files.first().first
        if (files.size > 1) {
            for (i in 1 until files.size) {
                task.resultFacePicS3PathPairList.add(files[i])
            }
        }
    }

    fun fillSecondAndExtras(task: EnhanceTask, files: List<StringPair>) {
        task.tripleResultS3Path = files.first().first
        if (files.size > 1) {
            for (i in 1 until files.size) {
                task.tripleResultFacePicS3PathPairList.add(files[i])
            }
        }
    }

    /**
     * Appends uuid and then fileName to one shared builder, so the order of these calls sets the
     * order of the parts.
     */
    override fun resolveName(uuid: String, fileName: String): String {
        val builder = StringBuilder()
        LogHelper.appendPair("I2gpdB4v", "1IK5Ro4r", uuid, builder)
        return H_2.a("bXUlbCdhDy8=", "mTBUHkPF", fileName, builder)
    }

    override fun getErrorClass(): Class<out CodedException> = BlurException::class.java
}
