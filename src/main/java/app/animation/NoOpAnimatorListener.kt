/*
 * Implements all four AnimatorListener callbacks as empty bodies; subclasses can override only
 * onAnimationEnd, because the other three are final.
 */
package app.animation

import android.animation.Animator

open class NoOpAnimatorListener : Animator.AnimatorListener {
    final override fun onAnimationStart(animation: Animator) {
    }

    override fun onAnimationEnd(animation: Animator) {
    }

    final override fun onAnimationCancel(animation: Animator) {
    }

    final override fun onAnimationRepeat(animation: Animator) {
    }

}
