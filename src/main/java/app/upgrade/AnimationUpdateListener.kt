/*
 * Forwards each animation frame's float value to a target chosen by mode: mode 0 treats the target
 * as a ShimmerView, and any other mode treats it as a SpotFloatAnimator2.
 */
package app.upgrade

import android.animation.ValueAnimator
import app.media2.SpotFloatAnimator2

class AnimationUpdateListener(val target: Any, val mode: Int) : ValueAnimator.AnimatorUpdateListener {

    override fun onAnimationUpdate(animation: ValueAnimator) {
        when (mode) {
            0 -> {
                // animatedValue must be a Float, as it is with ValueAnimator.ofFloat; a target of
                // the wrong class for its mode throws ClassCastException.
                val progress = animation.animatedValue as Float
                (target as ShimmerView).let {
                    it.progress = progress
                    // postInvalidate schedules a redraw from any thread, so onDraw picks up the
                    // new progress.
                    it.postInvalidate()
                }
            }
            else -> {
                (target as SpotFloatAnimator2).spotView?.setProgress(animation.animatedValue as Float)
            }
        }
    }
}
