/*
 * Answers a status dialog on the result screen: confirming opens the photo-selection screen with
 * the current activity, and cancelling does nothing.
 */
package result

import ai.photo.enhancer.photoclear.brarelor.result.BrareLorResultActivity
import ai.photo.enhancer.photoclear.newprogress.a_album.SelectPhotoActivity
import brarelor.ui.StatusDialog

class DismissCallback(private val activity: BrareLorResultActivity) : StatusDialog.ActionListener {
    override fun onCancel() {
    }

    override fun onConfirm() {
        SelectPhotoActivity.Launcher.startWithProcessData(activity)
    }
}
