/*
 * When the dialog action fires, starts SelectPhotoActivity for a result through its Launcher, with
 * the result activity as the caller.
 */
package app.restore.result

import ai.photo.enhancer.photoclear.newprogress.a_album.SelectPhotoActivity
import ai.photo.enhancer.photoclear.restore.c_result.RestoreResultActivity
import app.feedback.dialog.ImageCheckDialog

/**
 * Opens SelectPhotoActivity when the ImageCheckDialog action is triggered
 */
internal class SelectPhotoCallback(
    private val activity: RestoreResultActivity,
) : ImageCheckDialog.Listener {

    override fun onAction() {
        SelectPhotoActivity.Launcher.startForResult(activity)
    }
}
