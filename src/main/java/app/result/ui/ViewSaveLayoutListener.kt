package app.result.ui

import android.view.ViewTreeObserver

/**
 * Waits for the save pop-up's photo to be laid out, then stops listening and posts the resize of
 * the photo area (DeferredAction3 mode 0).
 */
class ViewSaveLayoutListener(private val dialog: ViewSaveDialog) : ViewTreeObserver.OnGlobalLayoutListener {
    override fun onGlobalLayout() {
        val photoView = dialog.photoView ?: return
        photoView.viewTreeObserver.removeOnGlobalLayoutListener(this)
        photoView.post(DeferredAction3(dialog, 0))
    }
}
