/*
 * Moves render setup onto the main dispatcher and returns whatever RenderResultCoroutine reports.
 * The caller suspends until that result is back, and a missing renderer comes back as a false
 * InitRenderResult rather than an exception.
 */
package retouch

import ai.photo.enhancer.photoclear.beautylib.BeautyHelper
import android.graphics.Bitmap
import android.graphics.RectF
import beautify.params.ProcessParams
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

class InitRenderCoroutine(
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
        // The render view is fetched from the preview inside this block, so that lookup happens on
        // the main dispatcher.
        val result = withContext(Dispatchers.Main) {
            RenderResultCoroutine(
                manager,
                bitmap,
                helper,
                sourcePath,
                params,
                faceRects,
                tag,
                processParams
            ).run()
        }
        return result
    }
}
