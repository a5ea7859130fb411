package imagetools

import android.content.Context
import app.media2.VideoWatermarkUtil
import log.LogUtil
import kotlin.concurrent.thread

/** Writes a copy of a picture with the app watermark stamped at the bottom centre. */
object WatermarkSaver {
    /** Stamps [path] into [watermarkPath] on the calling thread; failures are logged. */
    @JvmStatic
    fun createWatermarkImage(context: Context, path: String, watermarkPath: String) {
        try {
            VideoWatermarkUtil.stampBottomCenter(context, path, watermarkPath)
        } catch (e: Throwable) {
            LogUtil.logError("wmsave", e)
        }
    }

    @JvmStatic
    fun write(context: Context, path: String, watermarkPath: String) = createWatermarkImage(context, path, watermarkPath)

    /** The same on a background thread. */
    @JvmStatic
    fun createWatermarkImageAsync(context: Context, path: String, watermarkPath: String) {
        val appContext = context.applicationContext
        thread(name = "watermark") { createWatermarkImage(appContext, path, watermarkPath) }
    }
}
