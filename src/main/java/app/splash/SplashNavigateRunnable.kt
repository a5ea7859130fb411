package app.splash

import ai.photo.enhancer.photoclear.pages.a_splash.SplashActivity

/**
 * Runnable that handles navigation after splash animation.
 *
 * - When run, it simply calls SplashActivity.tryShowAdOrProceed().
 */
class SplashNavigateRunnable(
    private val activity: SplashActivity
) : Runnable {

    /**
     * Posted from SplashAnimationEndListener after isReady has been set, so tryShowAdOrProceed
     * runs with the splash marked ready.
     */
    override fun run() {
        activity.tryShowAdOrProceed()
    }
}
