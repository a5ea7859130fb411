/*
 * Copies each animation frame's Float value into the SpotView's progress and posts an invalidate
 * so the view redraws.
 */
package app.effects.gradient

import ai.photo.enhancer.photoclear.view.SpotView
import android.animation.ValueAnimator

class SpotAnimatorListener(
    val spotView: SpotView,
) : ValueAnimator.AnimatorUpdateListener {

    /**
     * Animator update handler.
     */
    override fun onAnimationUpdate(animation: ValueAnimator) {
        val progress = animation.animatedValue as Float
        spotView.progress = progress
        spotView.postInvalidate()
    }
}
