/*
 * Shows the all-error toast on the fragment's activity only when the processing helper's status is
 * 4, and does nothing if no activity is attached.
 */
package avatar.queue

import ai.photo.enhancer.photoclear.R

import app.facestyle.FaceStyleProcessingHelper
import app.ui.util.ToastHelper

internal fun showErrorToastCoroutine(fragment: AiAvatarQueueFragment) {
    if (FaceStyleProcessingHelper.currentStatus == 4) {
        // Show error
        fragment.activity?.also {
            val msg = fragment.getString(R.string.get_avatar_error_all)
            ToastHelper.showAlternateIconToast(it, msg)
        }
    }
}
