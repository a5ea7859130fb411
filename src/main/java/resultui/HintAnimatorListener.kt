package resultui

import android.animation.Animator
import android.animation.AnimatorListenerAdapter
import android.animation.ValueAnimator

/** After the shakes the hint fades out ([fade]). */
class HintAnimatorListener(private val fade: ValueAnimator) : AnimatorListenerAdapter() {
    override fun onAnimationEnd(animation: Animator) = fade.start()
}
