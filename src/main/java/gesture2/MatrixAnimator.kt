/*
 * Animates a Matrix by blending each of its nine values linearly; the evaluator reads both
 * endpoints into two scratch arrays and builds a fresh matrix every frame.
 */
package gesture2

import android.animation.TypeEvaluator
import android.animation.ValueAnimator
import android.graphics.Matrix

/** Animates between two matrices value by value; startMatrix is the first endpoint. */
class MatrixAnimator : ValueAnimator() {
    lateinit var startMatrix: Matrix

    init {
        setEvaluator(MatrixEvaluator())
    }

    class MatrixEvaluator : TypeEvaluator<Matrix> {
        private val from = FloatArray(9)
        private val to = FloatArray(9)

        override fun evaluate(fraction: Float, startValue: Matrix, endValue: Matrix): Matrix {
            startValue.getValues(from)
            endValue.getValues(to)
            for (i in 0 until 9) {
                // Each value is blended in place into the end array; at fraction 0.25, a scale
                // going from 1 to 2 comes out at 1.25.
                to[i] = from[i] + (to[i] - from[i]) * fraction
            }
            return Matrix().apply { setValues(to) }
        }
    }
}
