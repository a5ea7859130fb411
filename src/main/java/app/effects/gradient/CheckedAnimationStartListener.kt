/*
 * Sets the view's isAnimating flag when the thumb animation starts, which makes
 * BaseView.setChecked ignore calls until an end listener clears it.
 */
package app.effects.gradient

import android.animation.Animator

class CheckedAnimationStartListener(val switchView: BaseView)
    : Animator.AnimatorListener {
    override fun onAnimationRepeat(animation: Animator) = Unit
    override fun onAnimationEnd(animation: Animator) = Unit
    override fun onAnimationStart(animation: Animator) { switchView.isAnimating = true }
    override fun onAnimationCancel(animation: Animator) = Unit
}
