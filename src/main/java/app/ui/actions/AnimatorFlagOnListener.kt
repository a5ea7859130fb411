package app.ui.actions

import ai.photo.enhancer.photoclear.newprogress.d_result.ResultShowBaseActivity
import android.animation.Animator

/**
 * Animation listener that sets [ResultShowBaseActivity]'s animation
 * flag to true when the animation starts.
 *
 * Paired with [AnimatorFlagOffListener], which resets the flag to false
 * on end.
 */
class AnimatorFlagOnListener(val activity: ResultShowBaseActivity) : Animator.AnimatorListener {

    /**
     * Only the start sets the flag; use with AnimatorFlagOffListener so it does not stay true.
     */
    override fun onAnimationStart(animation: Animator) {
        activity.isAnimating = true
    }

    override fun onAnimationEnd(animation: Animator) {
    }

    override fun onAnimationCancel(animation: Animator) {
    }

    override fun onAnimationRepeat(animation: Animator) {
    }
}
