/*
 * Copies the animator's float value into the target's alpha on every frame, but only while the
 * target is VISIBLE and not already at alpha 0. A view set to 0 elsewhere stays transparent.
 */
package app.ui.util

import android.animation.ValueAnimator
import android.view.View

class AlphaSyncListener(val target: View) : ValueAnimator.AnimatorUpdateListener {
    override fun onAnimationUpdate(animation: ValueAnimator) {
        val currentAlpha = target.alpha
        if (currentAlpha != 0f) {
            if (target.visibility == 0) {
                val floatValue = animation.animatedValue as? Float
                if (floatValue != null) {
                    target.alpha = floatValue
                }
            }
        }
    }
}
