/*
 * Passes each Float frame of a ValueAnimator to ViewUtils.applyProgress; an animated value that is
 * not a Float throws ClassCastException.
 */
package app.home

import android.animation.ValueAnimator

class PulseUpdateListener : ValueAnimator.AnimatorUpdateListener {
    val target: ViewUtils

    constructor(target: ViewUtils) {
        this.target = target
    }

    override fun onAnimationUpdate(it: ValueAnimator) {
        target.applyProgress(it.animatedValue as Float)
    }
}
