/*
 * Animator listener that invokes the given EnhanceCardAnimView's onAllAnimationEnd callback, if
 * one is set, whenever the animation ends; cancel, repeat and start do nothing.
 */
package app.home

import android.animation.Animator

class OnAllAnimationEndListener(private val enhanceCardAnimView: EnhanceCardAnimView): Animator.AnimatorListener {
    override fun onAnimationCancel(animation: Animator) {
    }

    override fun onAnimationEnd(animation: Animator) {
        enhanceCardAnimView.onAllAnimationEnd?.invoke()
    }

    override fun onAnimationRepeat(animation: Animator) {
    }

    override fun onAnimationStart(animation: Animator) {
    }
}
