/*
 * Hands every animated Float value to ViewUtils.applyProgress, so it only suits animators built
 * with ofFloat.
 */
package app.home

import android.animation.ValueAnimator

class PulseUpdateListener2 : ValueAnimator.AnimatorUpdateListener {
    val target: ViewUtils

    constructor(target: ViewUtils) {
        this.target = target
    }

    override fun onAnimationUpdate(it: ValueAnimator) {
        target.applyProgress(it.animatedValue as Float)
    }
}
