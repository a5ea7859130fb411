/*
 * Applies each animation frame by kind. Kind 0 moves a BaseView thumb, kind 1 pulses an image on a
 * RatingDialog, and other kinds go to PlayerControlState.update. The target is cast on every
 * frame.
 */
package app.effects.gradient

import android.animation.ValueAnimator
import android.view.View
import app.animation.ripple.RatingDialog
import player.PlayerControlState
import ui.textfield.CastUtils

class ScaleAnimatorUpdateListener(val target: Any, val kind: Int) : ValueAnimator.AnimatorUpdateListener {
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
            1 -> {
                (target as RatingDialog).run {
                    // Makes the image visible so the scale applied below can be seen. One value
                    // drives both axes, so the image grows uniformly before onPulseUpdate receives
                    // the frame.
                    if (pulseImage5?.visibility != View.VISIBLE) pulseImage5?.visibility = View.VISIBLE
                    val scale = it.animatedValue as Float
                    pulseImage5?.scaleX = scale
                    pulseImage5?.scaleY = scale
                    onPulseUpdate(it)
                }
            }
            else -> (target as PlayerControlState).update(it.animatedValue as Float?)
        }
    }
}
