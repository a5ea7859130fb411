/*
 * Refreshes the edit panel and then recomputes the bounds of the preview frame, in that order.
 */
package app.editfilter

import ai.photo.enhancer.photoclear.newprogress.d_edit.PhotoEditActivity

class PhotoEditShowEditViewCoroutine(val activity: PhotoEditActivity) {
    fun run() {
        activity.editPanel().refresh()
        activity.previewController().setOriginalPreviewFrameLayoutBoundsV2()
    }
}
