/*
 * Copies each animated float, truncated to an int, into the mask view's alpha and requests a
 * redraw.
 */
package ui.drawing

import android.animation.ValueAnimator

class AlphaUpdateListener(private val view: MaskView) : ValueAnimator.AnimatorUpdateListener {
    override fun onAnimationUpdate(animation: ValueAnimator) {
        val newAlpha = (animation.animatedValue as Float).toInt()
        view.maskAlpha = newAlpha
        view.invalidate()
    }
}
