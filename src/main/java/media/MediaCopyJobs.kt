package media

import android.content.Context
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.graphics.Canvas
import android.graphics.Color
import android.net.Uri
import android.provider.OpenableColumns
import app.bitmap.util.copyFile
import kotlinx.coroutines.CancellationException
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import java.io.File
import java.io.FileOutputStream
import java.io.InputStream
import java.util.Locale

/*
 * Copying picked pictures into the app's temp folders. A picture that is already a JPEG is copied
 * byte for byte; anything else (or a failed copy) is decoded and written again as a JPEG.
 */

/** Whether this file name (or ".ext" extension) names a JPEG, which may be copied as it is. */
fun String.isAllowedExt(): Boolean {
    val lower = lowercase(Locale.ROOT)
    return lower.endsWith(".jpg") || lower.endsWith(".jpeg")
}

/** Writes this stream into [file] (parent folders made, file replaced); the stream stays open. */
fun InputStream.toFile(file: File) {
    file.parentFile?.mkdirs()
    FileOutputStream(file).use { copyTo(it) }
}

/** The display name the content provider gives for [uri], or null if it has none. */
fun getDisplayName(context: Context, uri: Uri): String? = try {
    context.contentResolver.query(uri, arrayOf(OpenableColumns.DISPLAY_NAME), null, null, null)?.use {
        if (it.moveToFirst()) it.getString(0) else null
    }
} catch (e: Throwable) {
    e.printStackTrace()
    null
}

/** Byte copy of [src] into [target]. */
class CopyFileJob(private val src: File, private val target: File) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) = copyFile(src, target)
}

/** Copies [stream] into [target]. */
class CopyStreamJob(private val target: File, private val stream: InputStream) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) = stream.toFile(target)
}

/**
 * Decodes the picture from [uri] (or from [fromFile] when no uri is given) and writes it to
 * [toFile] as a JPEG (quality 100). With [fillWhiteBackground] transparent parts become white
 * instead of black. Throws when the picture cannot be read.
 */
class CopyUriJob(
    private val toFile: File,
    private val uri: Uri? = null,
    private val context: Context,
    private val fromFile: File? = null,
    private val fillWhiteBackground: Boolean = false,
) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        val decoded: Bitmap? = when {
            uri != null -> context.contentResolver.openInputStream(uri)?.use { BitmapFactory.decodeStream(it) }
            fromFile != null -> BitmapFactory.decodeFile(fromFile.path)
            else -> null
        }
        val bitmap = decoded ?: throw IllegalStateException("cannot decode ${uri ?: fromFile}")
        val out = if (fillWhiteBackground && bitmap.hasAlpha()) {
            val white = Bitmap.createBitmap(bitmap.width, bitmap.height, Bitmap.Config.ARGB_8888)
            val canvas = Canvas(white)
            canvas.drawColor(Color.WHITE)
            canvas.drawBitmap(bitmap, 0f, 0f, null)
            white
        } else {
            bitmap
        }
        toFile.parentFile?.mkdirs()
        FileOutputStream(toFile).use { out.compress(Bitmap.CompressFormat.JPEG, 100, it) }
        if (out !== bitmap) out.recycle()
        bitmap.recycle()
    }
}

/**
 * Writes the picture file [src] to [target] as a JPEG, transparent parts white. A failure is only
 * printed: the caller checks [target] and falls back to a plain copy.
 */
suspend fun copyToTmp(context: Context, src: File, target: File) {
    try {
        withContext(Dispatchers.IO, CopyUriJob(target, null, context, src, true))
    } catch (e: Exception) {
        if (e is CancellationException) throw e
        e.printStackTrace()
    }
}

/** Writes the picture at [uri] to [target] as a JPEG; like [copyToTmp], a failure is only printed. */
suspend fun copyUriToTmp(context: Context, uri: Uri, target: File, fillWhiteBackground: Boolean) {
    try {
        withContext(Dispatchers.IO, CopyUriJob(target, uri, context, null, fillWhiteBackground))
    } catch (e: Exception) {
        if (e is CancellationException) throw e
        e.printStackTrace()
    }
}
