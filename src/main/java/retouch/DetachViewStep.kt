/*
 * Tears down the retouch preview: stops lifecycle observing, clears surface-change listeners,
 * hands any bitmap to the editor as a detach action, hides the GPU view, clears the overlay and
 * resets the image fit.
 */
package retouch

import android.graphics.Bitmap
import editor.action.DetachAction
import ui.drawing.ZoomImageView

internal suspend fun RetouchManager.detachViewStep(bitmap: Bitmap?) {
    hostActivity.lifecycle.removeObserver(this)
    previewView.getRenderView()?.renderer?.onSurfaceChangeListener?.clear()
    bitmap?.let { photoEditorView.handleDetachAction(DetachAction.DetachRetouchAction(it)) }
    previewView.hideGpuView()
    val previewView = this.previewView
    previewView.overlay.clear()
    previewView.imageView.resetFit(false)
}
