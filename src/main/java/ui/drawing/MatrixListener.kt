package ui.drawing

import android.graphics.Matrix
import android.graphics.RectF

/**
 * Receives the rectangle and matrix after a transform. Either may be null.
 */
interface MatrixListener {
    fun onTransformChanged(rect: RectF?, matrix: Matrix?)
}
