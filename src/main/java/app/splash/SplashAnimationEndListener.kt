package app.splash

import ai.photo.enhancer.photoclear.pages.a_splash.SplashActivity
import android.animation.Animator
import app.device.postOnMainDelayed

/**
 * Listener for splash logo animation end.
 *
 * - After the animation ends,
 *   1. Mark splash as ready.
 *   2. If a pending navigation was requested,
 *      schedule SplashNavigateRunnable with a short delay (100ms).
 */
class SplashAnimationEndListener(
    private val activity: SplashActivity
) : Animator.AnimatorListener {

    override fun onAnimationStart(animation: Animator) {
        // no-op
    }

    /**
     * Only here does the splash become ready. A navigation asked for earlier waits until then.
     */
    override fun onAnimationEnd(animation: Animator) {
        // Mark splash ready.
        activity.isReady = true

        // If a pending navigation was requested while animation was playing,
        // schedule navigation after a short delay.
        if (activity.pendingNavigation) {
            // The navigation is posted after 100 ms, not run inline, so it happens outside the
            // animator callback.
            postOnMainDelayed(
                SplashNavigateRunnable(activity),
                100L
            )
        }
    }

    override fun onAnimationCancel(animation: Animator) {
        // no-op
    }

    override fun onAnimationRepeat(animation: Animator) {
        // no-op
    }
}
