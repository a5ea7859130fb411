/*
 * Clears isAnimating on the given BaseView when its animation ends, which lets setChecked run
 * again. The repeat, cancel and start callbacks do nothing.
 */
package app.effects.gradient

import android.animation.Animator

class UncheckedAnimationEndListener(val switchView: BaseView)
    : Animator.AnimatorListener {
    override fun onAnimationRepeat(animation: Animator) = Unit
    override fun onAnimationEnd(animation: Animator) { switchView.isAnimating = false }
    override fun onAnimationCancel(animation: Animator) = Unit
    override fun onAnimationStart(animation: Animator) = Unit
}
