package app.effects.gradient

import android.animation.ValueAnimator
import android.view.View
import app.animation.ripple.RatingDialog

/**
 * The fifth and last link of the rating dialog's pulse chain (kind 1): shows and scales
 * pulseImage5 with the animated value and lets the dialog pause the chain once a rating is chosen.
 * The ring ripple follows when this animator ends (RippleEndListener).
 */
class GradientTickListener(private val owner: Any, private val kind: Int) : ValueAnimator.AnimatorUpdateListener {
    override fun onAnimationUpdate(animation: ValueAnimator) {
        val dialog = owner as RatingDialog
        val image = dialog.pulseImage5
        if (image?.visibility != View.VISIBLE) {
            image?.visibility = View.VISIBLE
        }
        val value = animation.animatedValue as Float
        image?.scaleX = value
        image?.scaleY = value
        dialog.onPulseUpdate(animation)
    }
}
