package fileutil

import android.content.Context
import android.net.Uri
import java.io.File

object FileUriUtils {
    /**
     * A local path for [uri]: a file Uri gives its own path; other content is copied into the
     * files dir as "feedback_<time>" (removed again when the feedback screen closes). Empty when
     * the content cannot be read.
     */
    @JvmStatic
    fun getFilePath(context: Context, uri: Uri): String {
        if (uri.scheme == null || uri.scheme == "file") return uri.path ?: ""
        return try {
            val target = File(context.filesDir, "feedback_" + System.currentTimeMillis())
            val input = context.contentResolver.openInputStream(uri) ?: return ""
            input.use { source -> target.outputStream().use { source.copyTo(it) } }
            target.absolutePath
        } catch (e: Exception) {
            e.printStackTrace()
            ""
        }
    }
}
