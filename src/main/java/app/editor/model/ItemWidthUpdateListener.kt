package app.editor.model

import android.animation.ValueAnimator
import android.view.View

/**
 * Drives a chip's width change: each frame sets the chip to the animated width and fades the newly
 * shown content in with the animation's progress.
 */
class ItemWidthUpdateListener(
    private val view: View,
    private val fadeTargets: List<View?>,
) : ValueAnimator.AnimatorUpdateListener {
    override fun onAnimationUpdate(animation: ValueAnimator) {
        val params = view.layoutParams ?: return
        params.width = animation.animatedValue as Int
        view.layoutParams = params
        val fraction = animation.animatedFraction
        for (target in fadeTargets) {
            target?.alpha = fraction
        }
    }
}
