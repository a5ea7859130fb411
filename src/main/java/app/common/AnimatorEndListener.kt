package app.common

import android.animation.Animator
import android.animation.AnimatorListenerAdapter
import app.home.HomeFragment

/** End of a home animation; kind 1 is the title snap, which then lets go of its animator. */
class AnimatorEndListener(private val fragment: HomeFragment, private val kind: Int) : AnimatorListenerAdapter() {
    override fun onAnimationEnd(animation: Animator) {
        if (kind == 1 && fragment.titleAnimator === animation) {
            fragment.titleAnimator = null
        }
    }
}
