package retouch

import android.graphics.Bitmap
import editor.action.DetachAction
import ui.drawing.ZoomImageView

internal suspend fun RetouchManager.detachViewStep(bitmap: Bitmap?) {
    currentActivity?.lifecycle?.c(this)
    // Frame listeners are cleared before the GPU view is hidden and the zoom fit is reset.
    getPreviewView().getRenderView()?.renderer?.frameListeners?.clear()
    // A null bitmap skips the detach action, but the remaining view teardown still runs.
    bitmap?.let { editorView.execute(DetachAction(it)) }
    getPreviewView().hideGpuView()
    val previewView = getPreviewView()
    previewView.overlay.clear()
    ZoomImageView.resetFit(previewView.zoomImageView, false)
}
