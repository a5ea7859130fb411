/*
 * Marks the given BaseView as animating when its animator starts, so setChecked returns early
 * until an end listener resets the flag.
 */
package app.effects.gradient

import android.animation.Animator

class UncheckedAnimationStartListener(val switchView: BaseView)
    : Animator.AnimatorListener {
    override fun onAnimationRepeat(animation: Animator) = Unit
    override fun onAnimationEnd(animation: Animator) = Unit
    override fun onAnimationStart(animation: Animator) { switchView.isAnimating = true }
    override fun onAnimationCancel(animation: Animator) = Unit
}
