package T0

import android.graphics.Matrix
import android.graphics.RectF
import g.RectTransforms
import gesture2.ZoomController

/** Matrix step of a double tap; kind 1 resets the zoom so the bitmap fits the scope again. */
class TabClickHandler(
    val kind: Int,
    val scopeRectF: RectF,
    val controller: ZoomController
) : (Matrix) -> Matrix {
    override fun invoke(matrix: Matrix): Matrix =
        if (kind == 1) RectTransforms.createFitMatrix(scopeRectF, controller.getBitmapRectF()) else matrix
}
