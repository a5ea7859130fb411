package ai.photo.enhancer.photoclear

import ai.photo.enhancer.photoclear.newprogress.d_result.ResultEditActivity
import android.animation.ValueAnimator

/** Moves the 3x hint bubble with its bounce; a closing page stops both animations. */
class BubbleUpdateListener(
    private val activity: ResultEditActivity,
    private val bounce: ValueAnimator,
    private val fade: ValueAnimator
) : ValueAnimator.AnimatorUpdateListener {
    override fun onAnimationUpdate(animation: ValueAnimator) {
        if (activity.isFinishing) {
            bounce.cancel()
            fade.cancel()
            return
        }
        activity.bubble3xTextView?.translationY = animation.animatedValue as Float
    }
}
