/*
 * Loads the editor's file as a bitmap and keeps it within maxPixels. Normally it uses
 * GlideBitmapLoader on the IO dispatcher, sized to the view; with skipCache it decodes the Uri
 * directly. If either path gives null, a second direct decode runs, is scaled to the budget, and
 * yields null on OutOfMemoryError.
 */
package editor.action

import android.graphics.Bitmap
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import app.bitmap.util.GlideBitmapLoader
import app.imageloader.UriBitmapDecoder
import kotlin.math.max
import kotlin.math.sqrt

internal suspend fun EditorCore.loadBitmapLambda(skipCache: Boolean, viewWidth: Int, viewHeight: Int): Bitmap? {
    var bitmap: Bitmap? =
        if (!skipCache) withContext(Dispatchers.IO) {
            GlideBitmapLoader.loadBitmap(
                context(),
                filePath,
                viewWidth,
                viewHeight,
                null,
                null
            )
        }
        else UriBitmapDecoder.decodeBitmap(
            context(),
            filePath
        )
    // Downscale to the pixel budget, falling back to a budget-aware decode
    bitmap = bitmap?.let {
        if (it.width * it.height > maxPixels) {
            val ratio = (maxPixels / (it.width * it.height).toFloat())
            // Scaling each side by sqrt(ratio) scales the area by ratio: 4000x3000 with a
            // 3,000,000 budget gives ratio 0.25, so sides shrink by 0.5 to 2000x1500.
            Bitmap.createScaledBitmap(it, (it.width * sqrt(ratio)).toInt(), (it.height * sqrt(ratio)).toInt(), true)
        } else if (maxPixels != 10000000) {
            // The longer side is capped at sqrt(maxPixels / 0.7); a budget of 7,000,000 gives a
            // cap of 3162, so 4000x1000 becomes 3162x790.
            if (it.width > sqrt(maxPixels / 0.7) || it.height > sqrt(maxPixels / 0.7)) {
                val ratio = sqrt(maxPixels / 0.7).toInt().toFloat() / max(it.width, it.height)
                Bitmap.createScaledBitmap(it, (it.width * ratio).toInt(), (it.height * ratio).toInt(), true)
            } else it
        } else it
    } ?: try {
        UriBitmapDecoder.decodeBitmap(
            context(),
            filePath
        )?.let {
            // The full-size decode is scaled down to the pixel budget here as well.
            if (it.width * it.height > maxPixels) {
                // Here the ratio is already a square root, and this fallback path does not apply
                // the side cap.
                val ratio = sqrt(maxPixels / (it.width * it.height).toFloat())
                Bitmap.createScaledBitmap(it, (it.width * ratio).toInt(), (it.height * ratio).toInt(), true)
            } else it
        }
    } catch (_: OutOfMemoryError) {
        null
    }
    return bitmap
}
