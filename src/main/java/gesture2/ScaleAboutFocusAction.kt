/*
 * Scales the given matrix about the gesture focus, using the controller's shared matrix and point
 * buffer as scratch space.
 */
package gesture2

import android.graphics.Matrix

class ScaleAboutFocusAction(
    val controller: ZoomController,
    val focusX: Float,
    val focusY: Float,
    val scale: Float
) : (Matrix) -> Matrix {
    override fun invoke(matrix: Matrix): Matrix {
        controller.matrix.reset()
        val inverse = controller.matrix
        matrix.invert(inverse)
        val mappedPoints = controller.pointBuffer
        mappedPoints[0] = focusX
        mappedPoints[1] = focusY
        inverse.mapPoints(mappedPoints)
        val x = mappedPoints[0]
        val y = mappedPoints[1]
        // preScale works in the matrix's source space, hence the inverse-mapped focus.
        matrix.preScale(scale, scale, x, y)
        return matrix
    }
}
