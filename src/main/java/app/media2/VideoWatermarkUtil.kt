/*
 * Builds and applies video and image watermarks. It turns drawables or resources into watermark
 * bitmaps, reads a video's display size and bitrate, and stamps a watermark onto an image file
 * saved back as JPEG. failOnce shares its AtomicBoolean with ExportCallback, so an export delivers
 * one outcome to the waiting coroutine. Both stamp methods decode the source, draw it and the
 * watermark onto a new RGB_565 bitmap of the same size, and write it through the content resolver;
 * errors are logged rather than thrown.
 */
package app.media2

import ai.photo.enhancer.photoclear.R

import android.app.Application
import android.content.Context
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.graphics.Canvas
import android.graphics.Paint
import android.graphics.Rect
import android.graphics.RectF
import android.media.MediaMetadataRetriever
import android.net.Uri
import android.text.TextUtils
import android.view.View
import app.text.TextNumbers
import app.upload.UploadWaiter
import contextutil.ColorUtils
import log.LogUtil
import java.io.File
import java.io.OutputStream
import java.util.concurrent.atomic.AtomicBoolean
import kotlin.coroutines.resume

internal object VideoWatermarkUtil {

    /**
     * Width and height as displayed, after rotation is applied; bitrate is 0 when the metadata
     * lacks it.
     */
    data class VideoMeta(
        val displayWidth: Int,
        val displayHeight: Int,
        val bitrate: Int
    )

    /**
     * Resumes the waiter with false only if no result was delivered yet; a failure while resuming
     * is logged, not thrown.
     */
    fun failOnce(done: AtomicBoolean, waiter: UploadWaiter, e: Throwable) {
        if (!done.compareAndSet(false, true)) return
        runCatching {
            val l = waiter.continuation
            if (l.isActive) l.resume(false)
        }.exceptionOrNull()?.let {
            LogUtil.logError("wuaveb", it)
        }
    }

    /**
     * Rasterizes a drawable resource, or returns null if it can't be loaded. Intrinsic sizes are
     * clamped to 1 because some drawables report -1, which also keeps the height division below
     * from dividing by zero. Example: targetWidth 1080 and a 200x50 drawable give 237x59; with
     * targetWidth 0 the intrinsic size is kept.
     */
    fun drawableToBitmap(context: Context, resId: Int, targetWidth: Int): Bitmap? {
        val drawable = ColorUtils.getDrawable(context, resId) ?: return null
        val drawableWidth = drawable.intrinsicWidth.coerceAtLeast(1)
        val drawableHeight = drawable.intrinsicHeight.coerceAtLeast(1)
        // The watermark takes 22% of the target width, keeping the drawable's aspect ratio
        val outputWidth = if (targetWidth > 0) {
            (0.22f * targetWidth).toInt().coerceAtLeast(1)
        } else {
            drawableWidth
        }
        val outputHeight = (outputWidth.toFloat() * drawableHeight / drawableWidth.toFloat())
            .toInt()
            .coerceAtLeast(1)
        val bitmap = Bitmap.createBitmap(outputWidth, outputHeight, Bitmap.Config.ARGB_8888)
        val canvas = Canvas(bitmap)
        drawable.setBounds(0, 0, outputWidth, outputHeight)
        drawable.draw(canvas)
        return bitmap
    }

    /**
     * Decodes the watermark resource without premultiplied alpha, optionally density-scaled, and
     * falls back to drawableToBitmap when that decode throws or yields null.
     */
    fun decodeWatermark(application: Application, inTargetDensity: Int): Bitmap? {
        val resId = R.drawable.bi_video_watermark
        val resources = application.resources

        // Bounds-only pass to read the source width
        val opts0 = BitmapFactory.Options().apply {
            inJustDecodeBounds = true
            inScaled = false
        }
        runCatching {
            // With inJustDecodeBounds the call returns no bitmap and only fills the size fields of
            // opts0.
            BitmapFactory.decodeResource(resources, resId, opts0)
        }.exceptionOrNull()?.let {
            LogUtil.logError("wulwmb", it)
        }
        val sourceDensity = opts0.outWidth

        val opts1 = BitmapFactory.Options().apply {
            inPremultiplied = false
            // Scaling is enabled only when both values are positive; a failed bounds pass leaves
            // outWidth at -1 and so disables it.
            if (inTargetDensity > 0 && sourceDensity > 0) {
                inScaled = true
                inDensity = sourceDensity
                this.inTargetDensity = inTargetDensity
            } else {
                inScaled = false
            }
        }
        val bitmapResult = runCatching {
            BitmapFactory.decodeResource(resources, resId, opts1)
        }.also { result ->
            result.exceptionOrNull()?.let {
                LogUtil.logError("wulwbg", it)
            }
        }

        // A decoded bitmap is returned even if still premultiplied, after logging; only a null or
        // thrown decode reaches the fallback.
        bitmapResult.getOrNull()?.let { bitmap ->
            if (bitmap.isPremultiplied) {
                LogUtil.logError("wulwbgp", IllegalStateException("watermark bitmap still premultiplied, resId=$resId"))
            }
            return bitmap
        }

        LogUtil.logError(
            "wulwbgf",
            IllegalStateException("non-premultiplied decode failed, fallback to premultiplied canvas, resId=$resId")
        )
        return drawableToBitmap(application, resId, inTargetDensity)
    }

    /**
     * Returns null when width or height is missing or not positive, or when reading throws; the
     * retriever is released on every path.
     */
    fun readVideoMeta(videoPath: String): VideoMeta? {
        val retriever = MediaMetadataRetriever()
        return try {
            retriever.setDataSource(videoPath)

            // Absent metadata becomes 0 through the elvis default.
            val w = retriever.extractMetadata(
                MediaMetadataRetriever.METADATA_KEY_VIDEO_WIDTH
            )?.let { TextNumbers.parse(it) }
                ?: 0

            val h = retriever.extractMetadata(
                MediaMetadataRetriever.METADATA_KEY_VIDEO_HEIGHT
            )?.let { TextNumbers.parse(it) }
                ?: 0

            val rot = retriever.extractMetadata(
                MediaMetadataRetriever.METADATA_KEY_VIDEO_ROTATION
            )?.let { TextNumbers.parse(it) }
                ?: 0

            val bitrate = retriever.extractMetadata(
                MediaMetadataRetriever.METADATA_KEY_BITRATE
            )?.let { TextNumbers.parse(it) }
                ?: 0

            if (w <= 0 || h <= 0) {
                null
            } else {
                // Rotated videos swap their display width and height
                if (rot == 90 || rot == 270) {
                    VideoMeta(
                        displayWidth = h,
                        displayHeight = w,
                        bitrate = bitrate
                    )
                } else {
                    VideoMeta(
                        displayWidth = w,
                        displayHeight = h,
                        bitrate = bitrate
                    )
                }
            }
        } catch (e: Throwable) {
            LogUtil.logError("wurvm", e)
            null
        } finally {
            // Wrapped so an error while releasing can't replace the value or exception from the
            // try block.
            runCatching { retriever.release() }
        }
    }

    /**
     * Returns silently if the source can't be decoded or the watermark can't be loaded. The
     * combined bitmap has no alpha channel and is saved as a quality-100 JPEG.
     */
    fun stampBottomRight(context: Context, originFilePath: String, resultFilePath: String) {
        var outputStream: OutputStream? = null
        try {
            val origin = BitmapFactory.decodeFile(originFilePath) ?: return
            val watermark = drawableToBitmap(context, R.drawable.user_info_video_watermark, origin.width) ?: return

            val combined = Bitmap.createBitmap(origin.width, origin.height, Bitmap.Config.RGB_565)

            // The margin is 4% of the image width, used for both the side inset and the bottom
            // gap. Example: a 1000x1500 image with a 220x55 watermark gives left 40 and top 1500 -
            // 55 - 40 = 1405; in RTL the left edge becomes 1000 - 40 - 220 = 740.
            var watermarkLeft = (origin.width * 0.04f).toInt()
            // In right-to-left locales the watermark goes to the opposite side
            val direction = TextUtils.getLayoutDirectionFromLocale(context.resources.configuration.locales[0])
            if (direction == View.LAYOUT_DIRECTION_RTL) {
                watermarkLeft = origin.width - watermarkLeft - watermark.width
            }
            val watermarkTop = origin.height - watermark.height - (origin.width * 0.04f).toInt()
            val watermarkSrc = Rect(0, 0, watermark.width, watermark.height)
            val watermarkDest = RectF(
                watermarkLeft.toFloat(),
                watermarkTop.toFloat(),
                (watermarkLeft + watermark.width).toFloat(),
                (watermarkTop + watermark.height).toFloat()
            )

            val canvas = Canvas(combined)
            canvas.drawBitmap(origin, 0f, 0f, null)
            val paint = Paint().apply { isAntiAlias = true }
            canvas.drawBitmap(watermark, watermarkSrc, watermarkDest, paint)

            val output = File(resultFilePath)
            val parent = output.parentFile
            if (parent != null && parent.exists().not()) {
                output.parentFile?.mkdirs()
            }
            if (output.exists().not()) {
                output.createNewFile()
            }

            // openOutputStream may return null, in which case nothing is written and no error is
            // logged.
            outputStream = context.contentResolver.openOutputStream(Uri.fromFile(output))
            outputStream?.let {
                combined.compress(Bitmap.CompressFormat.JPEG, 100, it)
            }
            outputStream?.flush()
            outputStream?.close()
        } catch (e: Throwable) {
            LogUtil.logError("wusrflw", e)
        } finally {
            outputStream?.close()
        }
    }

    /**
     * Same pipeline as stampBottomRight, but the watermark is centered and its box is computed
     * from the image width, so the resource bitmap is stretched to fit. Example: a 1000x1500 image
     * gives a 320x96 box at left 340 and top 1500 - 96 - 32 = 1372.
     */
    fun stampBottomCenter(context: Context, originFilePath: String, resultFilePath: String) {
        var outputStream: OutputStream? = null
        try {
            val origin = BitmapFactory.decodeFile(originFilePath)
            val watermark = BitmapFactory.decodeResource(context.resources, R.drawable.user_info_video_watermark_horizontal)

            val combined = Bitmap.createBitmap(origin.width, origin.height, Bitmap.Config.RGB_565)

            // Watermark is 32% of the image width with a 60:18 aspect ratio
            val watermarkWidth = (0.32f * origin.width).toInt()
            val watermarkHeight = (watermarkWidth * 18f / 60f).toInt()
            val watermarkLeft = (origin.width - watermarkWidth) / 2
            // The bottom gap is one tenth of the watermark width.
            val watermarkTop = origin.height - watermarkHeight - (watermarkWidth * 6f / 60f).toInt()

            val watermarkSrc = Rect(0, 0, watermark.width, watermark.height)
            val watermarkDest = RectF(
                watermarkLeft.toFloat(),
                watermarkTop.toFloat(),
                (watermarkLeft + watermarkWidth).toFloat(),
                (watermarkTop + watermarkHeight).toFloat()
            )

            val canvas = Canvas(combined)
            canvas.drawBitmap(origin, 0f, 0f, null)
            val paint = Paint().apply { isAntiAlias = true }
            canvas.drawBitmap(watermark, watermarkSrc, watermarkDest, paint)

            val output = File(resultFilePath)
            val parent = output.parentFile
            if (parent != null && parent.exists().not()) {
                output.parentFile?.mkdirs()
            }
            if (output.exists().not()) {
                output.createNewFile()
            }

            outputStream = context.contentResolver.openOutputStream(Uri.fromFile(output))
            outputStream?.let {
                combined.compress(Bitmap.CompressFormat.JPEG, 100, it)
            }
            outputStream?.flush()
            outputStream?.close()
        } catch (e: Throwable) {
            LogUtil.logError("wusrfw", e)
        } finally {
            outputStream?.close()
        }
    }
}
