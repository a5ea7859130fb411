package app.animation2

import android.animation.Animator
import android.animation.AnimatorListenerAdapter

/** Ends the snap animation of a [FaceCropView] and reports which face the crop now holds. */
class PhotoAnimatorListener(private val view: FaceCropView) : AnimatorListenerAdapter() {
    override fun onAnimationEnd(animation: Animator) {
        view.isAnimating = false
        view.notifyFaceSelection()
    }
}
