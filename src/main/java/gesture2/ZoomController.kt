package gesture2

import android.content.Context
import android.graphics.Matrix
import android.graphics.RectF
import android.view.GestureDetector
import android.view.MotionEvent
import android.view.ScaleGestureDetector
import g.RectTransforms

class ZoomController(
    context: Context,
    val bitmapRenderingRectF: () -> RectF,
    val getBitmapRectF: () -> RectF,
    val scopeRectF: () -> RectF?,
    val onClick: (MotionEvent) -> Unit,
    val updateMatrix: (invalidate: Boolean, action: (Matrix) -> Matrix) -> Unit
) {
    var scrolled = false
    var scaled = false

    val scaleDetector = ScaleGestureDetector(context, ScaleHandler(this))
    val gestureDetector = GestureDetector(context, GestureHandler(this))
    val pointBuffer = FloatArray(2)
    val matrix = Matrix()

    // True when the rendered bitmap, scaled by [scale], would be larger than [maxRatio] times the bitmap fitted into the scope.
    fun exceedsScope(scale: Float, maxRatio: Float): Boolean {
        val scopeRect = scopeRectF() ?: return false
        val renderingRectF = bitmapRenderingRectF()
        val width = renderingRectF.width() * scale
        val height = renderingRectF.height() * scale
        val fittedRectF = RectF(getBitmapRectF())
        // The fit is computed fresh on each call from a copy, so the rect returned by
        // getBitmapRectF is never mutated.
        RectTransforms.createFitMatrix(scopeRect, fittedRectF).mapRect(fittedRectF)
        return width > fittedRectF.width() * maxRatio || height > fittedRectF.height() * maxRatio
    }
}
