/*
 * Animator listener that starts the given ValueAnimator each time the observed animation ends,
 * which on Android also follows a cancel; repeat and start events are ignored.
 */
package app.home

import android.animation.Animator
import android.animation.ValueAnimator

class RestartAnimatorListener(private val valueAnimator: ValueAnimator): Animator.AnimatorListener {
    override fun onAnimationCancel(animation: Animator) {
    }

    override fun onAnimationEnd(animation: Animator) {
        valueAnimator.start()
    }

    override fun onAnimationRepeat(animation: Animator) {
    }

    override fun onAnimationStart(animation: Animator) {
    }
}
