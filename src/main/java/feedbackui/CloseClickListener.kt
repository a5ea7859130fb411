package feedbackui

import ai.photo.enhancer.photoclear.pages.feedback.BaseFeedbackActivity
import android.view.View

/** Leaves the feedback screen, reporting whether the user had edited anything. */
class CloseClickListener(private val activity: BaseFeedbackActivity) : View.OnClickListener {
    override fun onClick(v: View) = activity.finishWithResult()
}
