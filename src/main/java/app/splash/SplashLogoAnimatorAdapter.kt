package app.splash

import ai.photo.enhancer.photoclear.pages.a_splash.SplashActivity
import android.animation.Animator
import android.animation.AnimatorListenerAdapter
import android.view.View

/**
 * AnimatorListener for splash logo animation.
 *
 * - On animation end:
 *   1. Show ProgressView.
 *   2. Start the progress animator.
 */
class SplashLogoAnimatorAdapter(
    private val activity: SplashActivity
) : AnimatorListenerAdapter() {

    /**
     * Nothing is shown here until the logo animation ends. Null views or animators are skipped.
     */
    override fun onAnimationEnd(animation: Animator) {
        super.onAnimationEnd(animation)

        // Show progress view.
        activity.progressView?.visibility = View.VISIBLE

        // Start progress animator.
        activity.progressAnimator?.start()
    }
}
