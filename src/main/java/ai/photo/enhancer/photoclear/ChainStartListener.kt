package ai.photo.enhancer.photoclear

import android.animation.Animator
import android.animation.AnimatorListenerAdapter
import android.animation.AnimatorSet

/** When the first pair of sweeps ends, starts the second pair ([next]). */
class ChainStartListener(private val next: AnimatorSet) : AnimatorListenerAdapter() {
    override fun onAnimationEnd(animation: Animator) {
        next.start()
    }
}
