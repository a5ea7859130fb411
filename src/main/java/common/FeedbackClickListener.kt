package common

import ai.photo.enhancer.photoclear.pages.feedback.FeedbackActivity
import android.app.Activity
import android.view.View

/** A page's feedback button: opens the feedback screen, `from` telling which page asked. */
class FeedbackClickListener(private val activity: Activity, private val from: Int) : View.OnClickListener {
    override fun onClick(view: View) {
        FeedbackActivity.startMe(activity, from)
    }
}
