/*
 * When its animation starts, ends the given animator at once unless the view is VISIBLE and not
 * fully transparent. A hidden overlay therefore jumps straight to the animator's final value.
 */
package app.ui.util

import android.animation.Animator
import android.animation.AnimatorListenerAdapter
import android.animation.ValueAnimator
import android.view.View

class ShowOnStartListener(val view: View, val animator: ValueAnimator) : AnimatorListenerAdapter() {
    override fun onAnimationStart(animation: Animator) {
        super.onAnimationStart(animation)
        val currentAlpha = view.alpha
        if (currentAlpha != 0f) {
            if (view.visibility == 0) {
                return
            }
        }
        animator.end()
    }
}
