package feedbackui

import ai.photo.enhancer.photoclear.pages.feedback.BaseFeedbackActivity
import android.view.View

/** Sets the rating to [rating] and redraws the rating images and the submit button. */
private fun BaseFeedbackActivity.rate(rating: Int) {
    ratingLevel = rating
    updateRatingImages(rating, false)
    updateSubmitState()
}

/** The first rating image: rating 1. */
class FirstRatingClickListener(private val activity: BaseFeedbackActivity) : View.OnClickListener {
    override fun onClick(v: View) = activity.rate(1)
}

/** The second rating image: rating 2 ([kind] 0 is the only kind used). */
class SecondRatingClickListener(private val activity: BaseFeedbackActivity, private val kind: Int) : View.OnClickListener {
    override fun onClick(v: View) = activity.rate(2)
}

/** The third rating image: rating 3 ([kind] 0 is the only kind used). */
class ThirdRatingClickListener(private val activity: BaseFeedbackActivity, private val kind: Int) : View.OnClickListener {
    override fun onClick(v: View) = activity.rate(3)
}

/** The fourth rating image: rating 4 ([kind] 0 is the only kind used). */
class RatingClickListener(private val activity: BaseFeedbackActivity, private val kind: Int) : View.OnClickListener {
    override fun onClick(v: View) = activity.rate(4)
}
