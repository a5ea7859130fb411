package imaging

import android.opengl.Matrix

/** 4x4 column-major matrix helpers for the 2D transforms of the filter pipeline. */
object MathConstants {
    @JvmStatic
    fun scale(matrix: FloatArray, x: Float, y: Float) = Matrix.scaleM(matrix, 0, x, y, 1.0f)

    @JvmStatic
    fun translate(matrix: FloatArray, x: Float, y: Float) = Matrix.translateM(matrix, 0, x, y, 0.0f)
}
