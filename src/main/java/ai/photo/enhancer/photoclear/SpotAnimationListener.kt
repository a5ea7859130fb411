package ai.photo.enhancer.photoclear

import ai.photo.enhancer.photoclear.upgrade.UpgradeSpotView
import android.animation.ValueAnimator

/** Moves the spot to the animator's current value and redraws the view. */
class SpotAnimationListener(private val view: UpgradeSpotView) : ValueAnimator.AnimatorUpdateListener {
    override fun onAnimationUpdate(animation: ValueAnimator) {
        view.progress = animation.animatedValue as Float
        view.invalidate()
    }
}
