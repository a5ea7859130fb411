/*
 * Downloads one result into a file under the given folder and publishes its path through a shared
 * AtomicReference. invoke builds two target files for the key and queues the key with the first
 * file's path. For each queued pair it starts an async child, which either fetches directly or
 * suspends until a download job resumes it. Each Deferred is handed to
 * ColorizeResultCallback.drainQueue.
 */
package beautify2

import ai.photo.enhancer.photoclear.commonlib.base.base.BaseActivity
import app.net.ColorizeResultCallback
import app.pairs.StringPair
import app.photo.files.ImageFileUtils
import java.io.File
import java.util.concurrent.atomic.AtomicReference
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.async
import kotlinx.coroutines.launch
import kotlinx.coroutines.suspendCancellableCoroutine
import log.Logger
import app.request.StringDecoder

/**
 * 逐个下载结果文件：[asyncDownload] 为 false 时直接由 [MediaSaver] 下载，
 * 否则交给 [S3AndFirebaseDownloadJob] 并等待其回调；下载完成后把文件路径写入 [pathRef]。
 */
internal class DownloadBeautifyResultCoroutine(
    private val resultKey: String,
    private val activity: BaseActivity,
    private val folder: String,
    private val asyncDownload: Boolean,
    private val pathRef: AtomicReference<String?>
) : suspend (CoroutineScope) -> Unit {

    override suspend fun invoke(coroutineScope: CoroutineScope) {
        val list = ArrayList<StringPair>()
        // The false-flag file is the download target. The true-flag file is only passed to the
        // async job as an extra file.
        val createDownloadFile =
            ImageFileUtils.createDownloadFile(this.activity, this.folder, this.resultKey, false)
        val createDownloadFile2 =
            ImageFileUtils.createDownloadFile(this.activity, this.folder, this.resultKey, true)
        val path = createDownloadFile.getPath()
        // The list only ever holds this single pair, so the loop runs once.
        list.add(
            StringPair(
                this.resultKey,
                path
            )
        )
        Logger.logBeta(
            StringDecoder.decode(
                "Kmw9by0gKWkbZRJhG2UVZBd3FGw1YQUgTCA=",
                "Yf16vBVw"
            ) + this.asyncDownload
        )
        val list2 = ColorizeResultCallback()
        for (pair in list) {
            val async =
                coroutineScope.async {
                    val downloadFileUseHttpLib =
                        if (!asyncDownload) {
                            val fff = File(pair.second)
                            MediaSaver.fetchFile(
                                pair.first,
                                fff
                            )
                        } else {
                            // Suspends the async child until the job resumes the continuation.
                            // launch here uses the async block's scope, so the job is its child
                            // and is cancelled with it.
                            suspendCancellableCoroutine<File> { cancellableContinuation ->
                                launch(
                                    block = S3AndFirebaseDownloadJob(
                                        pair.first,
                                        createDownloadFile2, cancellableContinuation,
                                        File(pair.second)
                                    )
                                )
                            }
                        }
                    // Reached only when the download completes without throwing. A failure leaves
                    // pathRef unchanged.
                    pathRef.set(downloadFileUseHttpLib.getPath())
                    downloadFileUseHttpLib
                }
            list2.drainQueue(async)
        }
    }
}
