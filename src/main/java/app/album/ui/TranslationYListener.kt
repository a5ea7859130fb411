/*
 * Copies each animated Float straight into the target view's translationY; a non-Float animated
 * value fails the cast.
 */
package app.album.ui

import android.animation.ValueAnimator
import android.view.View
import ui.textfield.CastUtils

class TranslationYListener(val target: View) : ValueAnimator.AnimatorUpdateListener {
    override fun onAnimationUpdate(animation: ValueAnimator) {
        val value = CastUtils.requireAnimatedValue(
            animation,
            "it",
            "null cannot be cast to non-null type kotlin.Float"
        )
        target.translationY = value as Float
    }
}
