/*
 * Starts a second animator when the watched one ends, but only if the view is null or VISIBLE.
 */
package app.iap.callbacks

import android.animation.Animator
import android.animation.ObjectAnimator
import android.view.View

class ChainedFadeListener(private val view: View?, private val anim: ObjectAnimator) :
    Animator.AnimatorListener {

    override fun onAnimationEnd(animation: Animator) {
        // Android calls onAnimationEnd after a cancel too, so this check keeps a hidden view's
        // fade loop from restarting.
        if (view == null || view.visibility == View.VISIBLE) {
            anim.start()
        }
    }

    override fun onAnimationStart(animation: Animator) {}
    override fun onAnimationCancel(animation: Animator) {}
    override fun onAnimationRepeat(animation: Animator) {}
}
