/*
 * Copies a local image file into a per-module folder under the given parent and returns the copy.
 * The copy is named after a timestamp kept above the last value in MonotonicClock. Files that pass
 * the extension, JPEG and size checks are copied directly, with CopyUriJob as fallback. Other
 * files go through copyToTmp, with a direct file copy as fallback. Any failure is rethrown as
 * BlurException with code 101.
 */
package app.photo.files

import android.content.Context
import clock.MonotonicClock
import editor.error.BlurException
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import media.CopyFileJob
import media.CopyUriJob
import media.copyToTmp
import media.isAllowedExt
import app.request.StringDecoder
import java.io.File

suspend fun prepareUploadPicCoroutine(context: Context, src: File, parent: String, moduleName: String): File {
    try {
        val allParent = File(
            parent + StringDecoder.decode("Lw==", "0s3jAhjz") + moduleName +
                    StringDecoder.decode("ZHUhbDVhZA==", "eZptNQcP")
        )
        if (allParent.exists().not()) {
            allParent.mkdirs()
        }

        // 时间戳严格递增, 用作文件名
        val currentTime = System.currentTimeMillis()
        val lastLaunchTime = MonotonicClock.lastTime
        // Example: with lastTime 1000, a clock reading of 1000 or less gives 1001, and a reading
        // of 1005 gives 1005. Either way lastTime ends at the chosen value.
        val uniqueTime = if (currentTime > lastLaunchTime) {
            MonotonicClock.lastTime = currentTime
            currentTime
        } else {
            lastLaunchTime + 1
        }.also { MonotonicClock.lastTime = it }
        val imgTmp = File(allParent, uniqueTime.toString() + StringDecoder.decode("fWo2Zw==", "zjuTS3P3"))

        if (src.name.isAllowedExt()
            && ImageFileUtils.isJpegFile(context = context, path = src.path)
            && ImageFileUtils.isSizeValid(context = context, path = src.path)
        ) {
            if (src.exists()) {
                withContext(Dispatchers.IO, CopyFileJob(src, imgTmp))
            }

            // An absent or empty copy, for example when src does not exist, falls through to
            // CopyUriJob.
            if (!imgTmp.exists() || imgTmp.length() == 0L) {
                withContext(Dispatchers.IO, CopyUriJob(imgTmp, null, context, src, false))
            }
        } else {
            copyToTmp(context, src, imgTmp)
            // The direct copy runs only if copyToTmp produced nothing usable and src is present.
            if (!imgTmp.exists() || imgTmp.length() == 0L) {
                if (src.exists()) {
                    withContext(Dispatchers.IO, CopyFileJob(src, imgTmp))
                }
            }
        }
        return imgTmp
    } catch (e: Throwable) {
        throw BlurException(101, e)
    }
}
