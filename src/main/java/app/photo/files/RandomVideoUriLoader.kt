/*
 * Builds PhotoUploadParams for a new task named from a random UUID plus a decoded suffix. It first
 * empties one subdirectory of filesDir. Above Android Q it returns at that point with a true flag
 * and no Uri. Otherwise it also empties a second subdirectory, prepares an empty temp path, and
 * returns a FileProvider Uri for it with the flag false.
 */
package app.photo.files

import android.content.Context
import android.os.Build
import androidx.core.content.FileProvider
import app.dirs.AppDirs
import hashing.HashCombiner
import app.text.appendDecoded
import java.io.File
import java.util.UUID

class RandomVideoUriLoader(private val context: Context) {
    suspend fun load(): PhotoUploadParams {
        val taskName = StringBuilder().append(UUID.randomUUID()).appendDecoded("Xm0hNA==", "y7pQAbbu")

        val dirPath1: File =
            File(AppDirs.toPath(context.filesDir).appendDecoded("ZHIwdw==", "sVfwjW1v"))
        // listFiles gives null when the directory is missing, and then the ?. skips cleanup. Only
        // direct children are deleted.
        dirPath1.listFiles()?.forEach {
            it.delete()
        }
        // SDK_INT > Q means API 30 and above. Those versions never reach the second cleanup or the
        // Uri.
        if (Build.VERSION.SDK_INT > Build.VERSION_CODES.Q) {
            return PhotoUploadParams(true, null, taskName)
        }

        val dirPath2: File = File(AppDirs.toPath(context.filesDir).appendDecoded("fHIndw==", "LHx70zxp"))
        dirPath2.listFiles()?.forEach {
            it.delete()
        }

        val path = ImageFileUtils.getTempFilePath(
            context,
            taskName
        )
        // getUriForFile throws IllegalArgumentException unless this authority matches a declared
        // FileProvider.
        val authority = HashCombiner.builderOf(context.packageName).appendDecoded("ZXAjbyxpK2Vy", "O1Yh2oxi")
        val file = File(path)
        if (file.parentFile?.exists() == false) {
            file.parentFile?.mkdirs()
        }

        // Any file left at this path is removed before the Uri is created.
        if (file.exists()) {
            file.delete()
        }
        val uri = FileProvider.getUriForFile(context, authority, file)

        return PhotoUploadParams(false, uri, taskName)
    }
}
