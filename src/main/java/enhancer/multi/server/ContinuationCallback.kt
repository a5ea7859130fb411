package enhancer.multi.server

import ai.photo.enhancer.photoclear.pages.feedback.BaseFeedbackActivity
import android.content.Intent

/**
 * Carries on the feedback screen's add-photo choice: the camera capture the screen prepares
 * (answered under request 1001), or a picture picked from the album (request 1002).
 */
class ContinuationCallback(private val activity: BaseFeedbackActivity) {

    fun onCamera() {
        // The feedback screen's clearFeedbackForm starts its camera capture.
        activity.clearFeedbackForm()
    }

    fun onAlbum() {
        val intent = Intent(Intent.ACTION_PICK).setType("image/*")
        activity.startActivityForResult(intent, 1002)
    }
}
