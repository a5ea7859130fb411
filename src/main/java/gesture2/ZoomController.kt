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

    /** Feeds a touch to the scale and gesture detectors. */
    fun onTouchEvent(event: MotionEvent): Boolean {
        scaleDetector.onTouchEvent(event)
        gestureDetector.onTouchEvent(event)
        return true
    }

    companion object {
        /**
         * Controller for a view that reports its rendering rect and matrix, applies a matrix, and
         * applies a transform with or without animation. The bitmap rect is the rendering rect
         * mapped back through the inverse matrix; taps do nothing.
         */
        operator fun invoke(
            context: Context,
            renderingRectF: () -> RectF,
            renderMatrix: () -> Matrix,
            scopeRectF: () -> RectF?,
            applyMatrix: (Matrix) -> Unit,
            transformMatrix: (animate: Boolean, transform: (Matrix) -> Unit) -> Unit
        ): ZoomController = ZoomController(
            context,
            renderingRectF,
            {
                val inverse = Matrix()
                renderMatrix().invert(inverse)
                RectF().also { inverse.mapRect(it, renderingRectF()) }
            },
            scopeRectF,
            { },
            { animate, action ->
                transformMatrix(animate) { matrix ->
                    val result = action(matrix)
                    if (result !== matrix) matrix.set(result)
                }
            }
        )
    }
}
