package app.album.ui

import ai.photo.enhancer.photoclear.newprogress.a_album.SelectPhotoBaseFragment
import app.feedback.dialog.ImageCheckDialog
import ai.portrait.viewmodel.BaseSelectPhotoViewModel

class ClearDialogCallback(
    private val host: SelectPhotoBaseFragment<out BaseSelectPhotoViewModel>
) : ImageCheckDialog.Listener {
    override fun onAction() {
        // When the dialog action fires, the host's check-dialog reference is dropped, so the next
        // failed check can show a new one.
        host.imageCheckDialog = null
    }
}
