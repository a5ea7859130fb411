/*
 * Obtains a colorize result file for the given file name and records its path in the shared
 * pathRef. It pairs the file name with a local process file. For each pair it starts an async task
 * in the caller's scope. The task either calls fetchFile directly or, when reuseCache is set,
 * suspends until the S3/Firebase race resumes it. Each task's Deferred is then handed to
 * ColorizeResultCallback.drainQueue.
 */
package beautify2

import ai.photo.enhancer.photoclear.newprogress.c_process.NewProcessActivity
import app.net.ColorizeResultCallback
import app.pairs.StringPair
import app.photo.files.ImageFileUtils
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.async
import kotlinx.coroutines.launch
import kotlinx.coroutines.suspendCancellableCoroutine
import kotlin.jvm.internal.Ref
import log.Logger
import app.request.StringDecoder
import java.io.File

class ColorizeResultDownloader(
    private val fileName: String,
    private val activity: NewProcessActivity,
    private val directory: String,
    private val reuseCache: Boolean,
    private val pathRef: Ref.ObjectRef<String>,
) {

    suspend fun CoroutineScope.downloadColorizeResult() {
        val resultList = ArrayList<StringPair>()
        val normalBitmapFile =
            ImageFileUtils.createProcessFile(activity, directory, fileName, needCreate = false)
                .apply { parentFile?.mkdirs(); if (!exists()) createNewFile() } // the storage download writes only into an existing file
        // This file is used only in the reuseCache branch, as the target the race writes into.
        val cacheResultFile =
            ImageFileUtils.createProcessFile(activity, directory, fileName, needCreate = true)
        // The list holds a single pair, so the loop below starts exactly one task.
        resultList.add(StringPair(fileName, normalBitmapFile.path))

        Logger.logBeta(StringDecoder.decode("Kmw9by0gKWkbZRJhG2UVZBd3FGw1YQUgcSA=", "Vv6NKwil") + reuseCache)

        val colorizeResultCallback = ColorizeResultCallback()
        for (pair in resultList) {
            val colorizeTask = async {
                val file = if (!reuseCache) {
                    val key = pair.first
                    val localPath = File(pair.second)
                    fetchFile(ProcessWorker, key, localPath)
                } else {
                    val key = pair.first
                    val localPath = File(pair.second)
                    // Resumed by whichever of the S3 / Firebase downloads finishes first
                    suspendCancellableCoroutine<File> { continuation ->
                        launch {
                            with(S3FirebaseDownloader) {
                                downloadWithS3AndFirebase(key, cacheResultFile, continuation, localPath)
                            }
                        }
                    }
                }
                // The path is written only after the file is obtained, so pathRef stays unset
                // until the task finishes.
                pathRef.element = file.path
                file
            }
            // The task is handed over straight after creation and is not awaited here.
            colorizeResultCallback.drainQueue(colorizeTask)
        }
    }

}
