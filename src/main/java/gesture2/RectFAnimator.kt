/*
 * Animates a RectF by moving each edge linearly from the start rectangle to the end one, building
 * a new RectF every frame.
 */
package gesture2

import android.animation.TypeEvaluator
import android.animation.ValueAnimator
import android.graphics.RectF

/** Animates between two rectangles edge by edge. */
class RectFAnimator : ValueAnimator() {
    init {
        // At fraction 0.5, a left edge going from 0 to 100 comes out at 50.
        setEvaluator(TypeEvaluator<RectF> { fraction, start, end ->
            RectF(
                start.left + (end.left - start.left) * fraction,
                start.top + (end.top - start.top) * fraction,
                start.right + (end.right - start.right) * fraction,
                start.bottom + (end.bottom - start.bottom) * fraction
            )
        })
    }
}
