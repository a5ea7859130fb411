/*
 * Applies the current values of three separate animators to a matrix on each frame, then calls
 * onUpdate; the animator this listener is attached to only triggers the work.
 */
package app.crop.animation

import android.animation.ValueAnimator
import android.graphics.Matrix
import app.photo.ui2.ActionFunction0

internal class ScaleTranslateUpdater(
    val matrix:                Matrix,
    val scaleAnimator:         ValueAnimator,
    val translateXAnimator:    ValueAnimator,
    val translateYAnimator:    ValueAnimator,
    val onUpdate:              ActionFunction0,
) : ValueAnimator.AnimatorUpdateListener {

    override fun onAnimationUpdate(anim: ValueAnimator) {
        matrix.reset()
        // One animator drives both axes, so the scaling is uniform; its value and the translation
        // values must be Float, or the cast throws.
        val scaleX = scaleAnimator.animatedValue as Float
        val scaleY = scaleAnimator.animatedValue as Float
        matrix.preScale(scaleX, scaleY)
        val translateX = translateXAnimator.animatedValue as Float
        val translateY = translateYAnimator.animatedValue as Float
        matrix.postTranslate(translateX, translateY)
        onUpdate.invoke()
    }

}
