/*
 * Resizes a view's height to each animated Int value with wrap-content width, and lifts the view
 * by a growing share of the offset. With targetHeight 200, height 100, extraOffset 10 and fraction
 * 0.5: integer offset 60, translationY -30.
 */
package app.album.ui

import android.animation.ValueAnimator
import android.view.View
import ui.textfield.CastUtils

class ResizeAnimListener(
    val view: View,
    val targetHeight: Int,
    val extraOffset: Int
) : ValueAnimator.AnimatorUpdateListener {
    override fun onAnimationUpdate(animation: ValueAnimator) {
        val value = CastUtils.requireAnimatedValue(
            animation,
            "it",
            "null cannot be cast to non-null type kotlin.Int"
        )
        val newHeight = value as Int
        val fraction = animation.animatedFraction
        val params = view.layoutParams
        params.width = -2
        params.height = newHeight
        view.layoutParams = params
        val offset = ((targetHeight - newHeight) / 2 + extraOffset).toFloat()
        view.translationY = -offset * fraction
    }
}
