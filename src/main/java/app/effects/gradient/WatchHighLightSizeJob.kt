/*
 * Polls the overlay's target every 200 ms and invalidates the overlay on the main thread whenever
 * the target's width differs from lastWidth, so the cut-out is redrawn. The loop ends only when
 * the calling coroutine is cancelled.
 */
package app.effects.gradient

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.delay
import kotlinx.coroutines.withContext

/**
 * 监听高亮区域宽度变化的协程任务。
 */
internal class WatchHighLightSizeJob(private val overlay: HighlightOverlayView) {

    suspend fun run() {
        delay(200)
        while (true) {
            overlay.targetView?.let { target ->
                if (overlay.lastWidth != target.width) {
                    overlay.lastWidth = overlay.targetView?.width ?: 0
                    withContext(Dispatchers.Main) {
                        overlay.invalidate()
                    }
                }
            }
            delay(200)
        }
    }
}
