package animation

import android.graphics.Matrix
import app.graphics.MatrixUtils

/** Scale of the matrix along x, skew included. */
fun getScale(matrix: Matrix): Float = MatrixUtils.getScale(matrix)
