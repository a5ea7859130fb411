/*
 * When the Lottie animation ends, rewinds it to its first frame and, one second later on the main
 * thread, runs a DelayedTextLayoutTask built from the target and the same view; start, cancel and
 * repeat are ignored.
 */
package app.result.ui

import android.animation.Animator
import app.device.postOnMainDelayed
import com.airbnb.lottie.LottieAnimationView

class ProgressResetListener(
    private val animationView: LottieAnimationView,
    private val target: InterstitialAd2
) : Animator.AnimatorListener {

    override fun onAnimationStart(animation: Animator) {}

    override fun onAnimationEnd(animation: Animator) {
        val view = animationView
        view.progress = 0f
        postOnMainDelayed(
            DelayedTextLayoutTask(0, target, view),
            1000L,
        )
    }

    override fun onAnimationCancel(animation: Animator) {}

    override fun onAnimationRepeat(animation: Animator) {}
}
