/*
 * Moves the load view's spot by the animator's Float value while the view is visible. Once the
 * view is hidden, for example set GONE by DelayedTask, it cancels the animator.
 */
package app.tasks3

import ai.photo.enhancer.photoclear.pages.a_splash.welcomex.FullNativeLoadView
import android.animation.ValueAnimator
import android.view.View

class ValueUpdateListener(
    private val view: FullNativeLoadView,
    private val animator: ValueAnimator
) : ValueAnimator.AnimatorUpdateListener {
    override fun onAnimationUpdate(animation: ValueAnimator) {
        if (view.visibility == View.VISIBLE) {
            val value = animation.animatedValue as Float
            view.spotView?.translationX = value
        } else {
            animator.cancel()
        }
    }
}
