package g

import android.graphics.Matrix
import android.graphics.RectF
import app.graphics.fitCenterMatrix

object RectTransforms {
    /**
     * The matrix that fits content into scope, centred, keeping its aspect ratio.
     */
    fun createFitMatrix(scope: RectF, content: RectF): Matrix = fitCenterMatrix(scope, content)
}
