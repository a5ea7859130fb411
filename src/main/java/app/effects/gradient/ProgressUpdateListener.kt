/*
 * Copies each animated float into the ProgressAnimator's startValue and passes it to the optional
 * listener. The animator must produce Float values, or the cast fails.
 */
package app.effects.gradient

import ai.photo.enhancer.photoclear.view.ProgressAnimator
import android.animation.ValueAnimator

class ProgressUpdateListener(private val view: ProgressAnimator) : ValueAnimator.AnimatorUpdateListener {
    override fun onAnimationUpdate(animation: ValueAnimator) {
        val currentValue = animation.getAnimatedValue() as Float
        view.startValue = currentValue
        view.listener?.onProgress(currentValue)
    }
}
