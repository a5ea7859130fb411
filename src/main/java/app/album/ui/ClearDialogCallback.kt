package app.album.ui

import ai.photo.enhancer.photoclear.newprogress.a_album.SelectPhotoBaseFragment
import app.feedback.dialog.ImageCheckDialog
import ai.portrait.viewmodel.BaseSelectPhotoViewModel

class ClearDialogCallback(
    private val host: SelectPhotoBaseFragment<BaseSelectPhotoViewModel>
) : ImageCheckDialog.Listener {
    override fun onAction() {
        // When the dialog action fires, the host's ad helper reference is dropped.
        host.adHelper = null
    }
}
