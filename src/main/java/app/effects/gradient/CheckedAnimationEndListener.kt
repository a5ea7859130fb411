/*
 * Clears the view's isAnimating flag when the thumb animation ends, so BaseView.setChecked accepts
 * calls again. The other callbacks do nothing.
 */
package app.effects.gradient

import android.animation.Animator

class CheckedAnimationEndListener(val switchView: BaseView)
    : Animator.AnimatorListener {
    override fun onAnimationRepeat(animation: Animator) = Unit
    override fun onAnimationEnd(animation: Animator) { switchView.isAnimating = false }
    override fun onAnimationCancel(animation: Animator) = Unit
    override fun onAnimationStart(animation: Animator) = Unit
}
