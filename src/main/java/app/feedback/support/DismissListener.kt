/*
 * Runs when the attached animation ends and hides the activity's backgroundView, if it exists,
 * with visibility 4 (View.INVISIBLE), so the view keeps its layout space.
 */
package app.feedback.support

import ai.photo.enhancer.photoclear.pages.feedback.BaseFeedbackActivity
import android.animation.Animator
import android.animation.AnimatorListenerAdapter

internal class DismissListener(private val activity: BaseFeedbackActivity) : AnimatorListenerAdapter() {
    override fun onAnimationEnd(animation: Animator) {
        super.onAnimationEnd(animation)
        val backgroundView = activity.backgroundView
        if (backgroundView != null) {
            backgroundView.setVisibility(4)
        }
    }
}
