package app.graphics

import android.graphics.Matrix
import kotlin.math.atan2
import kotlin.math.sqrt

/**
 * Utility for decomposing Android Matrix into components
 */
object MatrixUtils {

    // Shared scratch buffer used by getScale; not thread-safe
    @JvmField
    val scratchValues = FloatArray(9)
    val valuesBuffer: FloatArray get() = scratchValues

    data class MatrixParams(
        val scaleX: Float,
        val scaleY: Float,
        val rotationDegrees: Float,
        val translateX: Float,
        val translateY: Float
    ) {
        val transX: Float get() = translateX
        val transY: Float get() = translateY
    }

    /**
     * Decomposes a matrix into scaleX, scaleY, rotation (degrees), and translation
     * Returns MatrixParams
     */
    fun decompose(matrix: Matrix): MatrixParams {
        // A local array keeps decompose independent of the shared scratch buffer that getScale
        // uses.
        val values = FloatArray(9)
        matrix.getValues(values)
        val scaleX = sqrt((values[Matrix.MSCALE_X] * values[Matrix.MSCALE_X] + values[Matrix.MSKEW_X] * values[Matrix.MSKEW_X]).toDouble()).toFloat()
        val scaleY = sqrt((values[Matrix.MSCALE_Y] * values[Matrix.MSCALE_Y] + values[Matrix.MSKEW_Y] * values[Matrix.MSKEW_Y]).toDouble()).toFloat()
        // The angle comes from the first row only; with rotation r and scale s, scale x = s·cos r
        // and skew x = -s·sin r.
        val rotation = Math.toDegrees(atan2(-values[Matrix.MSKEW_X].toDouble(), values[Matrix.MSCALE_X].toDouble())).toFloat()
        val tx = values[Matrix.MTRANS_X]
        val ty = values[Matrix.MTRANS_Y]
        return MatrixParams(scaleX, scaleY, rotation, tx, ty)
    }

    /**
     * Gets the effective uniform scale (assuming uniform scaling)
     */
    fun getScale(matrix: Matrix): Float {
        // Writes the shared scratch buffer, so concurrent calls can read each other's values.
        matrix.getValues(scratchValues)
        val scaleX = scratchValues[Matrix.MSCALE_X]
        val skewX = scratchValues[Matrix.MSKEW_X]
        return sqrt(scaleX * scaleX + skewX * skewX)
    }

}
