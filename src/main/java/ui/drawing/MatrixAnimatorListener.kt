/*
 * Connects a ValueAnimator to ZoomImageView by applying each animated frame's matrix.
 */
package ui.drawing

import android.animation.ValueAnimator
import android.graphics.Matrix

/**
 * Forwards animated matrix updates to [ZoomImageView].
 */
class MatrixAnimatorListener(
    private val editor: ZoomImageView,
) : ValueAnimator.AnimatorUpdateListener {

    override fun onAnimationUpdate(valueAnimator: ValueAnimator) {
        // The cast throws ClassCastException unless the animator yields Matrix values.
        val matrix = valueAnimator.animatedValue as Matrix
        editor.applyMatrix(matrix)
    }
}
