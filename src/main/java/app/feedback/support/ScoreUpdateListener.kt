/*
 * Watches an animation's translation value; once it moves past 80% of height in the negative
 * direction, it paints the status bar black and posts UiDispatchRunnable(activity, 1) to
 * backgroundView after 200 ms.
 */
package app.feedback.support

import ai.photo.enhancer.photoclear.pages.feedback.BaseFeedbackActivity
import android.animation.ValueAnimator
import android.graphics.Color
import app.iap.callbacks.UiDispatchRunnable

internal class ScoreUpdateListener(private val height: Float, private val activity: BaseFeedbackActivity) : ValueAnimator.AnimatorUpdateListener {
    override fun onAnimationUpdate(va: ValueAnimator) {
        val translation = va.animatedValue as Float
        // With height 1000 the cutoff is -800, so -850 triggers and -700 does not; every frame
        // past the cutoff repeats both steps.
        if (translation < -height * 0.8f) {
            val statusBarColor = Color.parseColor("#000000")
            val window = activity.getWindow()
            if (window != null) {
                window.setStatusBarColor(statusBarColor)
            }
            val backgroundView = activity.backgroundView
            if (backgroundView != null) {
                backgroundView.postDelayed(UiDispatchRunnable(activity, 1), 200L)
            }
        }
    }
}
