/*
 * Per-frame callback for the frame animator: copies its value (0 to 1, or 1 to 0 in RTL) into
 * splashSpotView's progress, skipping while the view is null.
 */
package app.splash

import ai.photo.enhancer.photoclear.pages.a_splash.SplashActivity
import ai.photo.enhancer.photoclear.pages.a_splash.SplashSpotView
import android.animation.ValueAnimator

class SplashSpotListener(val activity: SplashActivity) : ValueAnimator.AnimatorUpdateListener {
    override fun onAnimationUpdate(animation: ValueAnimator?) {
        val initialState = SplashActivity.INITIAL_STATE
        // Get float value
        val floatValue = animation?.animatedValue as Float
        // Update spot view progress
        val splashSpotView: SplashSpotView? = activity.splashSpotView
        if (splashSpotView != null) {
            splashSpotView.progress = floatValue
        }
    }
}
