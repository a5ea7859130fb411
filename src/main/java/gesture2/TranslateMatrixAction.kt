/*
 * Moves the matrix opposite to the scroll distances, so the content follows the finger.
 */
package gesture2

import android.graphics.Matrix

class TranslateMatrixAction(
    val dx: Float,
    val dy: Float
) : (Matrix) -> Matrix {
    override fun invoke(matrix: Matrix): Matrix {
        matrix.postTranslate(-dx, -dy)
        return matrix
    }
}
