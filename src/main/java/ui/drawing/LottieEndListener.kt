/*
 * When the face highlight finishes, detaches its view from the overlay and removes the overlay's
 * touch hook, undoing what showFaceLottie added.
 */
package ui.drawing

import android.animation.Animator
import android.animation.AnimatorListenerAdapter

class LottieEndListener(private val view: DrawingOverlayView) : AnimatorListenerAdapter() {
    override fun onAnimationEnd(animation: Animator) {
        super.onAnimationEnd(animation)
        view.removeView(view.lottieView)
        view.imageView.touchListeners.remove(view)
    }
}
