package app.ui.actions

import ai.photo.enhancer.photoclear.newprogress.d_result.ResultShowBaseActivity
import android.animation.Animator

/**
 * Animation listener that resets [ResultShowBaseActivity]'s animation
 * flag to false when the animation ends.
 *
 * Paired with [AnimatorFlagOnListener], which sets the flag to true on
 * start.
 */
class AnimatorFlagOffListener(val activity: ResultShowBaseActivity) : Animator.AnimatorListener {

    override fun onAnimationStart(animation: Animator) {
    }

    /**
     * Only the end resets the flag; a cancel leaves it unchanged, since a cancelled animator still
     * reports end.
     */
    override fun onAnimationEnd(animation: Animator) {
        activity.isAnimating = false
    }

    override fun onAnimationCancel(animation: Animator) {
    }

    override fun onAnimationRepeat(animation: Animator) {
    }
}
