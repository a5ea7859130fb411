package starripple

import android.animation.Animator
import android.animation.AnimatorListenerAdapter
import android.animation.ValueAnimator
import androidx.appcompat.app.r.StarRippleView

/** When the wide ring ends, the second wave and the fade start together. */
class RingStepListener(
    private val view: StarRippleView,
    private val next: ValueAnimator,
    private val fade: ValueAnimator
) : AnimatorListenerAdapter() {
    override fun onAnimationEnd(animation: Animator) {
        if (!view.isAttachedToWindow) return
        next.start()
        fade.start()
    }
}
