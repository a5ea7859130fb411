package ai.photo.enhancer.photoclear

import ai.photo.enhancer.photoclear.view.IndeterminateProgressView
import android.animation.ValueAnimator

/** In IndeterminateProgressView the third sweep moves the leading edge: each frame sets [IndeterminateProgressView.progressEnd] and redraws. */
class ThirdSweepUpdate(private val view: IndeterminateProgressView) : ValueAnimator.AnimatorUpdateListener {
    override fun onAnimationUpdate(animation: ValueAnimator) {
        view.progressEnd = animation.animatedValue as Float
        view.invalidate()
    }
}
