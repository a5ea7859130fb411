/*
 * Doubles the zoom about the tap point, then shifts the result to keep the bitmap within the
 * scope.
 */
package gesture2

import android.graphics.Matrix
import android.graphics.RectF
import android.view.MotionEvent

class DoubleTapZoomAction(
    val controller: ZoomController,
    val scopeRectF: RectF,
    val event: MotionEvent
) : (Matrix) -> Matrix {
    override fun invoke(matrix: Matrix): Matrix {
        // Copied, so the caller's matrix is not modified.
        val newMatrix = Matrix(matrix)
        val scaleMatrix = Matrix()
        scaleMatrix.setScale(2f, 2f, event.x, event.y)
        newMatrix.postConcat(scaleMatrix)
        fixMatrixToScope(newMatrix, controller.getBitmapRectF(), scopeRectF)
        return newMatrix
    }
}
