/*
 * Builds the option dialog with a callback that closes the preview, fills its content, then shows
 * it.
 */
package app.preview

import ai.photo.enhancer.photoclear.newprogress.b_preview.NewPreviewActivity
import app.ui.dialog.OptionDialog

class ShowDialogCoroutine(private val activity: NewPreviewActivity) {

    suspend operator fun invoke() {
        val dialog = OptionDialog(
            activity,
            DialogCloseCallback(activity)
        )
        dialog.initContent()
        dialog.show()
    }
}
