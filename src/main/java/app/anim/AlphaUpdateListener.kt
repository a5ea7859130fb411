package app.anim

import android.animation.ValueAnimator
import app.home.ViewUtils
import app.home.applyProgress

/** Per-frame update of a pulsing card: kind 1 moves its progress, any other kind sets its alpha. */
class AlphaUpdateListener(private val target: ViewUtils, private val kind: Int) : ValueAnimator.AnimatorUpdateListener {
    override fun onAnimationUpdate(animation: ValueAnimator) {
        val value = animation.animatedValue as Float
        if (kind == 1) target.applyProgress(value) else target.alpha = value
    }
}
