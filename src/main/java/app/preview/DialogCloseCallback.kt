/*
 * Closes the preview screen whichever way the option dialog ends, on a selection or on a dismiss.
 */
package app.preview

import ai.photo.enhancer.photoclear.newprogress.b_preview.NewPreviewActivity
import app.ui.dialog.OptionDialog

class DialogCloseCallback(private val activity: NewPreviewActivity) : OptionDialog.Listener {
    override fun onSelected() {
        activity.dismissPreview()
    }

    override fun dismiss() {
        activity.dismissPreview()
    }
}
