/*
 * Forwards each animated value of a ValueAnimator to ViewUtils.applyProgress, so the animator must
 * be built with ofFloat or the cast throws.
 */
package app.home

import android.animation.ValueAnimator

class FadeUpdateListener : ValueAnimator.AnimatorUpdateListener {
    val target: ViewUtils

    constructor(target: ViewUtils) {
        this.target = target
    }

    override fun onAnimationUpdate(it: ValueAnimator) {
        target.applyProgress(it.animatedValue as Float)
    }
}
