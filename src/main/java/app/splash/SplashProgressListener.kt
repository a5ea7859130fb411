/*
 * Per-frame callback that copies the animated Float into the activity's progress view, skipping
 * the update while that view is null.
 */
package app.splash

import ai.photo.enhancer.photoclear.pages.a_splash.SplashActivity
import ai.photo.enhancer.photoclear.pages.a_splash.SplashProgressView
import android.animation.ValueAnimator

class SplashProgressListener(val activity: SplashActivity) : ValueAnimator.AnimatorUpdateListener {
    override fun onAnimationUpdate(animation: ValueAnimator?) {
        val initialState = SplashActivity.INITIAL_STATE
        // Get float value
        val floatValue = animation?.animatedValue as Float
        // Update progress view
        val splashProgressView: SplashProgressView? = activity.progressView
        if (splashProgressView != null) {
            splashProgressView.progress = floatValue
        }
    }
}
