package resultshare

import ai.photo.enhancer.photoclear.newprogress.e_result.NewResultShareActivity
import ai.photo.enhancer.photoclear.pages.feedback.FeedbackActivity
import android.view.View
import app.avatar.repo.AnalyticsLogger

/** The share page's feedback entry: opens the feedback screen from the result page (source 18). */
class FeedbackClickListener(private val activity: NewResultShareActivity, private val id: Int) : View.OnClickListener {
    override fun onClick(view: View) {
        AnalyticsLogger.logResult("a_result_feedback_click")
        FeedbackActivity.startMe(activity, 18)
    }
}
