/*
 * Reads image sizes corrected for EXIF rotation, checks JPEG file names, and runs picToJPG on the
 * IO dispatcher. exportImage passes a content Uri with no source file. copyImage passes a source
 * file, no Uri and no white fill.
 */
package app.bitmap.util

import android.content.Context
import android.graphics.BitmapFactory
import android.net.Uri
import android.util.Size
import exif.ExifReader
import java.io.File
import java.util.Locale
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import log.LogUtil

object FileUtils {

    fun readImageSize(filePath: String): Size {
        // A missing or non-file path, or one that throws while being checked, returns Size(0, 0)
        // without decoding.
        val file = runCatching { File(filePath) }.getOrDefault(null)
        val exists = runCatching { file?.isFile == true }.getOrDefault(false)
        if (!exists) return Size(0, 0)
        return try {
            val o = BitmapFactory.Options()
            o.inJustDecodeBounds = true
            BitmapFactory.decodeFile(filePath, o)
            o.inJustDecodeBounds = false
            val s = Size(o.outWidth, o.outHeight)

            val exif = ExifReader(filePath)

            // Orientations 5 to 8 mean a quarter turn, so 4000x3000 bounds with orientation 6 are
            // returned as 3000x4000; orientation 3 keeps the size.
            val angle = when (exif.readIntTag(0, "Orientation")) {
                3 -> 180
                5, 6, 7 -> 90
                8 -> 270
                else -> 0
            }

            if (angle == 0 || angle == 180) {
                s
            } else {
                Size(s.height, s.width)
            }
        } catch (e: Throwable) {
            // Any failure, including one from the EXIF reader, is logged and reported as Size(0,
            // 0).
            LogUtil.logError(
                "cvxnbetnn",
                e
            )
            Size(0, 0)
        }
    }

    fun isJpegFile(fileNameOrPath: String): Boolean {
        // Locale.ROOT keeps lowercasing independent of the device language, so "PHOTO.JPEG" still
        // matches.
        val lowercased = fileNameOrPath.lowercase(Locale.ROOT)
        return lowercased.endsWith(".jpg") || lowercased.endsWith(".jpeg")
    }

    suspend fun exportImage(
        context: Context,
        uri: Uri,
        toFile: File,
        fillWhiteBackground: Boolean
    ) {
        withContext(
            Dispatchers.IO, { picToJPG(toFile, uri, context, null, fillWhiteBackground) }
        )
    }

    suspend fun copyImage(
        context: Context,
        fromFile: File,
        toFile: File,
    ) {
        withContext(
            Dispatchers.IO, { picToJPG(toFile, null, context, fromFile, false) }
        )
    }
}
