package ui.drawing

import kotlinx.coroutines.CoroutineScope

// Gửi mask vùng vẽ hiện tại cho callback của MaskView
class DrawingViewMaskCoroutine(
    private val maskView: MaskView,
    private val strokeId: Int,
    private val savedPath: String,
) : suspend (CoroutineScope) -> Unit {
    /**
     * Does nothing when no callback is set; the mask is read at run time, not when this object is
     * built.
     */
    override suspend fun invoke(scope: CoroutineScope) {
        maskView.callback?.invoke(
            strokeId,
            maskView.drawingAreaMask,
            savedPath
        )
    }
}
