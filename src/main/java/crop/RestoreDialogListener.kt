package crop

import ai.photo.enhancer.photoclear.restore.a_preview.RestorePreviewActivity
import app.ui.dialog.OptionDialog

/** The restore preview's "get pictures" sheet: either way out of it closes the preview page. */
class RestoreDialogListener(private val activity: RestorePreviewActivity) : OptionDialog.Listener {
    override fun onSelected() {
        activity.finishWithResult()
    }

    override fun dismiss() {
        activity.finishWithResult()
    }
}
