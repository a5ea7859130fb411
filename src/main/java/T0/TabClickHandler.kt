package T0

import android.graphics.Matrix
import android.graphics.RectF
import app.graphics.fitCenterMatrix
import gesture2.ZoomController

/**
 * Matrix action of the zoom gestures; kind 1 resets the zoom by fitting the bitmap back into the
 * scope.
 */
class TabClickHandler(
    val kind: Int,
    val scopeRectF: RectF,
    val controller: ZoomController
) : (Matrix) -> Matrix {
    override fun invoke(matrix: Matrix): Matrix =
        when (kind) {
            1 -> fitCenterMatrix(scopeRectF, controller.getBitmapRectF())
            else -> matrix
        }
}
