package g

import android.graphics.Matrix
import android.graphics.RectF

object RectTransforms {
    /** A matrix that scales [content] to fit inside [container], centred, keeping its aspect ratio. */
    fun createFitMatrix(container: RectF, content: RectF): Matrix =
        Matrix().apply { setRectToRect(content, container, Matrix.ScaleToFit.CENTER) }
}
