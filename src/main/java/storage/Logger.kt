package storage

import android.content.Context
import android.net.Uri
import android.provider.OpenableColumns
import java.io.File

/**
 * Small file helpers of the storage layer.
 */
object Logger {

    /** Deletes file, or a directory with everything under it; a missing file is ignored. */
    fun deleteFile(file: File): Boolean {
        if (!file.exists()) return true
        return file.deleteRecursively()
    }

    /** Writes text to file, creating its parent directories first. */
    fun writeText(file: File, text: String) {
        file.parentFile?.mkdirs()
        file.writeText(text)
    }

    /** The display name the content resolver gives for uri, or null when it has none. */
    fun getFileName(context: Context, uri: Uri): String? {
        if (uri.scheme == "file") return uri.lastPathSegment
        return try {
            context.contentResolver.query(uri, arrayOf(OpenableColumns.DISPLAY_NAME), null, null, null)?.use { cursor ->
                if (cursor.moveToFirst()) {
                    val index = cursor.getColumnIndex(OpenableColumns.DISPLAY_NAME)
                    if (index >= 0) cursor.getString(index) else null
                } else {
                    null
                }
            }
        } catch (e: Exception) {
            null
        }
    }
}
