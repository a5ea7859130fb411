package clicks

import ai.photo.enhancer.photoclear.pages.feedback.BaseFeedbackActivity
import android.view.View

/** A rating image of the feedback page; kind 1 is the fifth image: rating 5. */
class ResultClickListener(private val activity: BaseFeedbackActivity, private val kind: Int) : View.OnClickListener {
    override fun onClick(v: View?) {
        when (kind) {
            1 -> {
                activity.ratingLevel = 5
                activity.updateRatingImages(5, false)
                activity.updateSubmitState()
            }
        }
    }
}
