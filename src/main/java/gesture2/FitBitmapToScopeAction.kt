/*
 * Adjusts the given matrix in place so the mapped bitmap is centred or edge-aligned within the
 * scope, and returns that same matrix.
 */
package gesture2

import android.graphics.Matrix
import android.graphics.RectF

class FitBitmapToScopeAction(
    val controller: ZoomController,
    val scopeRectF: RectF
) : (Matrix) -> Matrix {
    override fun invoke(matrix: Matrix): Matrix {
        fixMatrixToScope(matrix, controller.getBitmapRectF(), scopeRectF)
        return matrix
    }
}
