package util

import android.content.Context
import android.net.Uri
import app.media2.VideoWatermarkUtil
import app.photo.files.ImageFileUtils
import java.io.File

/** Turns the result page's picture references into plain files for the share page. */
object UriToFile {
    /**
     * A content:// reference is copied into the cache folder and that copy's path returned; a file
     * path or file:// uri is returned as a path.
     */
    @JvmStatic
    fun resolveResultPath(context: Context, path: String): String {
        val uri = Uri.parse(path)
        return when (uri.scheme) {
            "content" -> {
                val out = File(context.cacheDir, "result_${path.hashCode().toUInt()}.jpg")
                context.contentResolver.openInputStream(uri)?.use { input ->
                    out.outputStream().use { input.copyTo(it) }
                } ?: throw IllegalArgumentException("cannot open $path")
                out.absolutePath
            }
            "file" -> uri.path ?: path
            else -> path
        }
    }

    /** A copy of the result stamped with the watermark, for sharing by users without the pro plan. */
    @JvmStatic
    fun resolveSharePath(context: Context, resultPath: String): String {
        val output = ImageFileUtils.ensureImagePath(resultPath)
        VideoWatermarkUtil.stampBottomCenter(context, resultPath, output)
        return output
    }
}
