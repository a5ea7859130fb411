package feedbackui

import ai.photo.enhancer.photoclear.pages.feedback.BaseFeedbackActivity

/** Deletes the screen's "feedback_" files from its files dir ([kind] 0 is the only kind used). */
class Cleanup(private val activity: BaseFeedbackActivity, private val kind: Int) : Runnable {
    override fun run() {
        activity.deleteFeedbackFiles(activity.filesDir)
    }
}
