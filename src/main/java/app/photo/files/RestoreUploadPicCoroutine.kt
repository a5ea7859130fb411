/*
 * Copies a local image file into a per-module folder under the app's temp directory, using a
 * random six-character name, and returns the copy. It uses the same two-stage copy checks as the
 * upload preparation path, but any failure is wrapped as CropException with code 101.
 */
package app.photo.files

import android.content.Context
import app.util.ordering.RandomUtil
import editor.error.CropException
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import media.CopyFileJob
import media.CopyUriJob
import media.copyToTmp
import media.isAllowedExt
import app.request.StringDecoder
import java.io.File

suspend fun restoreUploadPicCoroutine(context: Context, src: File, moduleName: String): File {
    try {

        val tmpList = ImageFileUtils.getTempDir(context)
        val tmpDir = tmpList + StringDecoder.decode("Lw==", "GixzpYtP") + moduleName +
                StringDecoder.decode("ZHUhbDVhZA==", "YlDmc6tM")

        val allParent = File(tmpDir)
        if (allParent.exists().not()) {
            allParent.mkdirs()
        }
        // The name comes from RandomUtil rather than a clock, so MonotonicClock is neither read
        // nor advanced here.
        val extraDir = File(allParent, RandomUtil.randomName(6) + StringDecoder.decode("fWo2Zw==", "v00NkoUU"))
        if (src.name.isAllowedExt()
            && ImageFileUtils.isJpegFile(context = context, path = src.path)
            && ImageFileUtils.isSizeValid(context = context, path = src.path)
        ) {
            if (src.exists()) {
                withContext(Dispatchers.IO, CopyFileJob(src, extraDir))
            }
            if (!extraDir.exists() || extraDir.length() == 0L) {
                withContext(Dispatchers.IO, CopyUriJob(extraDir, null, context, src, false))
            }
        } else {
            // copyToTmp is called without withContext. If it leaves a missing or zero-length file,
            // a direct file copy is tried, but only when src exists.
            copyToTmp(context, src, extraDir)
            if (!extraDir.exists() || extraDir.length() == 0L) {
                if (src.exists()) {
                    withContext(Dispatchers.IO, CopyFileJob(src, extraDir))
                }
            }
        }
        return extraDir
    } catch (e: Throwable) {
        throw CropException(101, e)
    }
}
