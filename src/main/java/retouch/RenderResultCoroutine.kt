/*
 * Schedules face rendering on the preview's GL renderer and reports whether it could. It looks up
 * the render view and returns a failed result if there is none. Otherwise it passes
 * FaceRenderCoroutine's run to the renderer's surface-created hook.
 */
package retouch

import ai.photo.enhancer.photoclear.beautylib.BeautyHelper
import android.graphics.Bitmap
import android.graphics.RectF
import beautify.params.ProcessParams

class RenderResultCoroutine(
    private val manager: RetouchManager,
    private val bitmap: Bitmap,
    private val helper: BeautyHelper,
    private val sourcePath: String,
    private val params: BeautifyOptions,
    private val faceRects: List<Pair<Int, RectF>>?,
    private val tag: String?,
    private val processParams: ProcessParams?
) {
    suspend fun run(): RetouchManager.TaskResult.InitRenderResult {
        val job = RetouchManager.globalJob
        val renderView = manager.previewView.getRenderView()
        // A missing view or renderer yields success=false and no bitmap; nothing is scheduled.
        val renderer = renderView?.renderer ?: return RetouchManager.TaskResult.InitRenderResult(false, null)
        renderer.runOnSurfaceCreated(
            FaceRenderCoroutine(
                System.currentTimeMillis(),
                helper,
                manager,
                sourcePath,
                renderView,
                bitmap,
                params,
                faceRects,
                tag,
                processParams
            )::run
        )
        // Success carries the input bitmap, not a rendered image.
        return RetouchManager.TaskResult.InitRenderResult(true, bitmap)
    }
}
