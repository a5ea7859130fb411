package app.iap.callbacks

import android.animation.Animator
import android.animation.ObjectAnimator

/**
 * Starts the given animator when this one ends; a cancel never triggers a restart.
 */
class RestartOnEndListener(private val anim: ObjectAnimator) : Animator.AnimatorListener {

    override fun onAnimationStart(animation: Animator) {}
    override fun onAnimationEnd(animation: Animator) {
        anim.start()
    }
    override fun onAnimationCancel(animation: Animator) {}
    override fun onAnimationRepeat(animation: Animator) {}
}
