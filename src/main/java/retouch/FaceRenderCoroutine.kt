/*
 * Sets up the beauty helper for one face, then starts automatic rendering through the manager. It
 * gathers everything renderAuto needs: the face id, the face rects, the bitmap size and an
 * optional cached bitmap.
 */
package retouch

import ai.photo.enhancer.photoclear.beautylib.BeautyHelper
import android.graphics.Bitmap
import android.graphics.RectF
import beautify.params.ProcessParams
import beautify.renderer.GPUPixelGLSurfaceView

class FaceRenderCoroutine(
    private val startTime: Long,
    private val helper: BeautyHelper,
    private val manager: RetouchManager,
    private val sourcePath: String,
    private val renderView: GPUPixelGLSurfaceView,
    private val bitmap: Bitmap,
    private val params: BeautifyOptions,
    private val faceRects: List<Pair<Int, RectF>>?,
    private val tag: String?,
    private val processParams: ProcessParams?
) {
    suspend fun run() {
        // A non-negative manager selection wins; e.g. selectedFaceId -1 falls back to
        // params.defaultFaceId.
        val faceId = if (manager.selectedFaceId >= 0) manager.selectedFaceId else params.defaultFaceId
        // Runs before renderAuto so the helper is already created when it is passed on.
        helper.create(faceId, sourcePath, renderView, bitmap)
        val initBitmap = bitmap
        val finalFaceRects = faceRects ?: emptyList()
        val width = bitmap.getWidth()
        val height = bitmap.getHeight()
        // With no tag the cache is not consulted and renderAuto gets null.
        val cachedBitmap = if (tag == null) null else manager.bitmapCache.get(tag)
        manager.renderAuto(
            initBitmap,
            helper,
            params,
            finalFaceRects,
            width,
            height,
            cachedBitmap,
            processParams
        )
    }
}
