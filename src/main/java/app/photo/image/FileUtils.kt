package app.photo.image

import android.content.Context
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.net.Uri
import java.io.File
import java.io.FileOutputStream

/** File helpers for preparing a photo for upload. */
object FileUtils {
    private val IMAGE_EXTENSIONS = setOf("jpg", "jpeg")

    @JvmStatic
    fun hasImageExtension(name: String?): Boolean =
        name != null && name.substringAfterLast('.', "").lowercase() in IMAGE_EXTENSIONS

    @JvmStatic
    fun copyFile(source: File, target: File): Boolean = try {
        target.parentFile?.mkdirs()
        source.copyTo(target, overwrite = true)
        true
    } catch (e: Exception) {
        e.printStackTrace()
        false
    }

    /** Copies from uri, or from sourceFile when uri is null; append adds to an existing target. */
    @JvmStatic
    fun copyFromUri(target: File, uri: Uri?, context: Context, sourceFile: File?, append: Boolean): Boolean = try {
        val input = if (uri != null) context.contentResolver.openInputStream(uri) else sourceFile?.inputStream()
        input?.use { inp -> FileOutputStream(target, append).use { inp.copyTo(it) } }
        input != null
    } catch (e: Exception) {
        e.printStackTrace()
        false
    }

    /** Decodes the source image and writes it to target as JPEG. */
    @JvmStatic
    fun convertImage(context: Context, source: File, target: File): Boolean {
        val bitmap = BitmapFactory.decodeFile(source.path) ?: return false
        return try {
            FileOutputStream(target).use { bitmap.compress(Bitmap.CompressFormat.JPEG, 95, it) }
        } catch (e: Exception) {
            e.printStackTrace()
            false
        } finally {
            bitmap.recycle()
        }
    }
}
