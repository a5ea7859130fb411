package ai.photo.enhancer.photoclear

import android.animation.Animator
import android.animation.AnimatorListenerAdapter

/** Starts [next] when the animation it listens to has ended. */
class StartNextAnimatorListener(private val next: Animator, private val kind: Int) : AnimatorListenerAdapter() {
    override fun onAnimationEnd(animation: Animator) = next.start()
}
