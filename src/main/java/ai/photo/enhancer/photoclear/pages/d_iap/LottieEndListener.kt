/*
 * Schedules a callback after a Lottie animation ends, then removes the view's animator listeners
 * so this one cannot fire again.
 */
package ai.photo.enhancer.photoclear.pages.d_iap

import android.animation.Animator
import android.animation.AnimatorListenerAdapter
import com.airbnb.lottie.LottieAnimationView
import app.device.postOnMainDelayed

class LottieEndListener(
	private val activity: IapActivity,
	private val view: LottieAnimationView,
	private val callback: () -> Unit
) : AnimatorListenerAdapter() {

	override fun onAnimationEnd(animation: Animator) {
		super.onAnimationEnd(animation)
		// Waits 1700 + 600 = 2300 ms; the finishing check runs when the delay expires, not at
		// animation end.
		postOnMainDelayed(Runnable { if (!activity.isFinishing) callback() }, 1700 + 600L)
		view.removeAllAnimatorListeners()
	}
}
