package ai.photo.enhancer.photoclear

import ai.photo.enhancer.photoclear.view.IndeterminateProgressView
import android.animation.ValueAnimator

/** In IndeterminateProgressView the fourth sweep, started a little later, moves the trailing edge: each frame sets [IndeterminateProgressView.progressStart] and redraws. */
class FourthSweepUpdate(private val view: IndeterminateProgressView) : ValueAnimator.AnimatorUpdateListener {
    override fun onAnimationUpdate(animation: ValueAnimator) {
        view.progressStart = animation.animatedValue as Float
        view.invalidate()
    }
}
