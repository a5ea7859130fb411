/*
 * Rebuilds the target matrix from scratch on every animation frame by blending the start and end
 * scale, translation and rotation with the animator's 0..1 value, then reports that value through
 * onUpdate.
 */
package app.crop.animation

import android.animation.ValueAnimator
import android.graphics.Matrix
import android.graphics.Point
import ui.drawing.interpolate

internal class MatrixTransformUpdater(
    val matrix:                Matrix,
    val startScale:            Float,
    val endScale:              Float,
    val startX:                Float,
    val endX:                  Float,
    val startY:                Float,
    val endY:                  Float,
    val startRotation:         Float,
    val endRotation:           Float,
    val pivot:                 Point,
    val onUpdate:              (Float) -> Unit,
) : ValueAnimator.AnimatorUpdateListener {

    override fun onAnimationUpdate(anim: ValueAnimator) {
        // The reset comes first because the post operations below build on whatever the matrix
        // already holds. The order of scale, then translate, then rotate about the pivot means the
        // rotation acts on the image after it has moved.
        matrix.reset()
        val fraction = anim.animatedValue as Float
        // This is a linear blend: a scale going from 1 to 3 gives 2 at fraction 0.5.
        val currentScale = startScale + ((endScale - startScale) * fraction)
        matrix.postScale(currentScale, currentScale)
        val currentX = interpolate(
            endX,
            startX,
            fraction,
            startX,
        )
        val currentY = interpolate(
            endY,
            startY,
            fraction,
            startY,
        )
        matrix.postTranslate(currentX, currentY)
        val currentRotation = interpolate(
            endRotation,
            startRotation,
            fraction,
            startRotation,
        )
        matrix.postRotate(
            currentRotation,
            pivot.x.toFloat(),
            pivot.y.toFloat()
        )
        onUpdate.invoke(fraction)
    }

}
