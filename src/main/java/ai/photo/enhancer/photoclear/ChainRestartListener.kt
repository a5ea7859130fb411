package ai.photo.enhancer.photoclear

import android.animation.Animator
import android.animation.AnimatorListenerAdapter
import android.animation.AnimatorSet

/** When the second pair of sweeps ends, starts the first pair ([first]) again, so the bar loops. */
class ChainRestartListener(private val first: AnimatorSet) : AnimatorListenerAdapter() {
    override fun onAnimationEnd(animation: Animator) {
        first.start()
    }
}
