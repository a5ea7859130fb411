/*
 * Scales the fourth pulse image on each frame: it makes pulseImage4 visible, applies the value to
 * both axes and passes the frame to owner.onPulseUpdate. It also starts the final animator in the
 * chain.
 */
package app.animation.ripple

import android.animation.ValueAnimator
import android.view.View

class PulseImage4ScaleListener(
    private val owner: RatingDialog,
    private val currentAnimator: ValueAnimator,
    private val nextAnimator: ValueAnimator
) : ValueAnimator.AnimatorUpdateListener {

    override fun onAnimationUpdate(animation: ValueAnimator) {

        if (owner.pulseImage4?.visibility != View.VISIBLE) {
            owner.pulseImage4?.visibility = View.VISIBLE
        }

        val value = animation.animatedValue as Float
        owner.pulseImage4?.apply {
            scaleX = value
            scaleY = value
        }

        // Start the next pulse near this one's peak or once it has run long enough
        if ((value > 1.35f || currentAnimator.currentPlayTime > 350) && !nextAnimator.isStarted) {
            // The animator started here is the last in the chain. It carries the gradient tick and
            // the ripple end listener, and the isStarted check keeps it from starting twice.
            nextAnimator.start()
        }

        owner.onPulseUpdate(animation)
    }
}
