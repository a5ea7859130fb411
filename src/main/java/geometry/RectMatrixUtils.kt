package geometry

import android.graphics.Matrix
import android.graphics.RectF
import app.graphics.fitCenterMatrix

object RectMatrixUtils {
    /** Matrix that centres content in scope, scaled to fit inside it. */
    fun fitMatrix(scope: RectF, content: RectF): Matrix = fitCenterMatrix(scope, content)
}
