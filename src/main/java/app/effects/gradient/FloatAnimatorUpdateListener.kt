/*
 * Applies each animation frame by kind. Kind 0 sets a BaseView's thumbX and redraws the view, and
 * other kinds pass the value to PlayerControlState.update. A target that does not match its kind
 * fails the cast.
 */
package app.effects.gradient

import android.animation.ValueAnimator
import player.PlayerControlState
import ui.textfield.CastUtils

class FloatAnimatorUpdateListener(val target: Any, val kind: Int) : ValueAnimator.AnimatorUpdateListener {
    override fun onAnimationUpdate(it: ValueAnimator) {
        when (kind) {
            0 -> {
                (target as BaseView).thumbX = CastUtils.requireAnimatedValue(
                    it,
                    "it",
                    "null cannot be cast to non-null type kotlin.Float"
                ) as Float
                (target as BaseView).invalidate()
            }
            else -> (target as PlayerControlState).update(it.animatedValue as Float?)
        }
    }
}
