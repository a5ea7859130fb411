package ai.photo.enhancer.photoclear.newprogress.d_result

import android.content.Context
import imagetools.WatermarkSaver
import watermark.WatermarkFiles
import java.io.File

/** Prepares a saved result for the share page. */
object ResultShareHelper {
    /**
     * Writes the watermarked copy of the saved result [path] (next to it, WatermarkFiles' name) and
     * returns its path, which the share page shows until the watermark is taken off; "" when no
     * copy could be written (the share page then shares the clean picture). Runs on the caller's
     * thread.
     */
    fun upload(context: Context, path: String): String {
        val watermarkPath = WatermarkFiles.watermarkPathOf(path)
        WatermarkSaver.createWatermarkImage(context, path, watermarkPath)
        return if (File(watermarkPath).exists()) watermarkPath else ""
    }
}
