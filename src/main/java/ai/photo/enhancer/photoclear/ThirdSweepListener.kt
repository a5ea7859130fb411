package ai.photo.enhancer.photoclear

import ai.photo.enhancer.photoclear.view.IndeterminateProgressView
import android.animation.Animator
import android.animation.AnimatorListenerAdapter

/** When the second pair of sweeps starts, both edges go back to the start value of [chain], so the bar starts empty. */
class ThirdSweepListener(private val view: IndeterminateProgressView, private val chain: FloatArray) : AnimatorListenerAdapter() {
    override fun onAnimationStart(animation: Animator) {
        view.progressStart = chain[0]
        view.progressEnd = chain[0]
        view.invalidate()
    }
}
