package app.home

import android.animation.Animator
import android.animation.AnimatorListenerAdapter
import android.animation.ValueAnimator

/** Starts the next phase of the pulse once the fade-out has ended. */
class FadeOutEndListener(private val next: ValueAnimator) : AnimatorListenerAdapter() {
    override fun onAnimationEnd(animation: Animator) {
        next.start()
    }
}

/** Leaves the card at the value the fade-in ended on. */
class FadeInEndListener(private val target: ViewUtils) : AnimatorListenerAdapter() {
    override fun onAnimationEnd(animation: Animator) {
        ((animation as? ValueAnimator)?.animatedValue as? Float)?.let { target.applyProgress(it) }
    }
}
