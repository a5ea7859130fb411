/*
 * Per-frame callback for the shimmer animator: each animated Float goes to drawSplashFrame; a null
 * animation or a non-Float value fails the cast.
 */
package app.splash

import ai.photo.enhancer.photoclear.pages.a_splash.SplashActivity
import android.animation.ValueAnimator

class SplashAlphaListener(val activity: SplashActivity) : ValueAnimator.AnimatorUpdateListener {
    override fun onAnimationUpdate(animation: ValueAnimator?) {
        val initialState = SplashActivity.INITIAL_STATE
        // Get float value
        val floatValue = animation?.animatedValue as Float
        // Draw splash frame at this value
        activity.drawSplashFrame(floatValue)
    }
}
