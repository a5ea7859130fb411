package app.ui.actions

import android.animation.Animator
import android.animation.AnimatorListenerAdapter
import android.animation.ValueAnimator

/**
 * Animation listener that starts [animator] again when an animation
 * ends, unless it is already started.
 */
class AnimatorRestartListener(val animator: ValueAnimator) : AnimatorListenerAdapter() {

    /**
     * The check stops start() from being called on an animator that is still running, so each end
     * restarts the loop once.
     */
    override fun onAnimationEnd(animation: Animator) {
        if (!animator.isStarted) {
            animator.start()
        }
    }
}
