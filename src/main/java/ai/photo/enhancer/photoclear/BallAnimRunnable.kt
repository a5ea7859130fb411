package ai.photo.enhancer.photoclear

import android.animation.ValueAnimator
import android.view.View
import ai.photo.enhancer.photoclear.pages.d_iap.IapAHalfOffRetainActivity

/**
 * Posted once the half-off retain page is laid out. Kind 0: the ball [view] bounces for as long
 * as the page lives (IapAHalfOffRetainActivity.applyBallValue each frame).
 */
class BallAnimRunnable(
    private val kind: Int,
    private val view: View,
    private val activity: IapAHalfOffRetainActivity
) : Runnable {
    override fun run() {
        when (kind) {
            0 -> {
                if (activity.isFinishing || activity.isDestroyed) return
                val animator = ValueAnimator.ofFloat(0f, 1f, 0f).apply {
                    duration = 1200L
                    repeatCount = ValueAnimator.INFINITE
                    addUpdateListener { IapAHalfOffRetainActivity.applyBallValue(view, it.animatedValue as Float) }
                }
                activity.ballAnimators.add(animator)
                animator.start()
            }
        }
    }
}
