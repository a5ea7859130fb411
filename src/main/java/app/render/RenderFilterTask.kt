package app.render

import android.content.Context
import android.graphics.Bitmap
import jp.co.cyberagent.android.gpuimage.GPUImage
import jp.co.cyberagent.android.gpuimage.filter.GPUImageFilter
import kotlinx.coroutines.CoroutineScope

/**
 * Renders the bitmap through the filter off screen and returns the result; when rendering is not
 * possible the input bitmap is returned unchanged.
 */
class RenderFilterTask(
    private val context: Context,
    private val filter: GPUImageFilter,
    private val bitmap: Bitmap
) : suspend (CoroutineScope) -> Bitmap {
    override suspend fun invoke(scope: CoroutineScope): Bitmap = try {
        GPUImage(context).run {
            setFilter(filter)
            getBitmapWithFilterApplied(bitmap) ?: bitmap
        }
    } catch (e: Exception) {
        e.printStackTrace()
        bitmap
    }
}
