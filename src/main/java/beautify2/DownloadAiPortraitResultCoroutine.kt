/*
 * Prepares an empty JPEG file for a remote image and starts downloading into it. It creates the
 * directory from the app storage path, subDir and a decoded suffix. It names the file with an
 * "Upfoto_" prefix and a random value. It then stores the file path in the caller's ref. Each
 * URL/path pair is downloaded in an async child of the receiver scope, and the Deferred is passed
 * to a ColorizeResultCallback.
 */
package beautify2

import ai.photo.enhancer.photoclear.commonlib.base.base.BaseActivity
import app.cache.AnalyticsHelper
import app.net.ColorizeResultCallback
import app.pairs.StringPair
import app.photo.files.ImageFileUtils
import app.util.ordering.RandomUtil
import kotlin.jvm.internal.Ref
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.async
import text.BracketUtil
import provider.LogHelper
import builders.HashCombiner
import java.io.File

suspend fun CoroutineScope.downloadAiPortraitResult(
    url: String,
    activity: BaseActivity,
    subDir: String,
    outputFilePath: Ref.ObjectRef<String>
) {
    val fileMap = ArrayList<StringPair>()
    val fileName = AnalyticsHelper.concat("Upfoto_", RandomUtil.nextValue(), ".jpg")
    val dirPathBuilder = HashCombiner.newBuilder(ImageFileUtils.getStorageDir(activity))
    LogHelper.appendPair("Lw==", "zQaQgeSk", subDir, dirPathBuilder)
    val finalDirPath = BracketUtil.appendDecoded(dirPathBuilder, "f3IJcy1sdA==", "LCPlXo2H")
    val dirFile = File(finalDirPath)
    // Creating missing parent directories first lets the createNewFile call below find its folder.
    if (!dirFile.exists()) {
        dirFile.mkdirs()
    }
    val outputFile = File(dirFile, fileName)
    outputFile.createNewFile()
    fileMap.add(StringPair(url, outputFile.path))
    // The path is written before any download starts, so the caller's ref already names the file
    // while the download is pending or after it fails.
    outputFilePath.element = outputFile.path
    val callback = ColorizeResultCallback()
    // Only one pair is added above, so this loop starts exactly one async download.
    for (pair in fileMap) {
        // Each file is fetched in its own child coroutine and handed to the callback
        val task = async {
            val fileUrl = pair.first
            val file = File(pair.second)
            BeautifyPathResolver.downloadToFile(fileUrl, file)
        }
        callback.drainQueue(task)
    }
}
