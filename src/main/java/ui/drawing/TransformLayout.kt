/*
 * Draws its children through a stored matrix that dispatchDraw concatenates onto the canvas.
 * Callers set the matrix through setTransformOptionally, which chooses between a plain update and
 * a forced one. The plain update is skipped when the values are unchanged, while the forced one
 * guarantees a redraw even for an identical matrix.
 */
package ui.drawing

import android.content.Context
import android.graphics.Canvas
import android.graphics.Matrix
import android.widget.FrameLayout

/**
 * Layout container that applies a transform matrix to its child (GLSurfaceView).
 */
class TransformLayout(context: Context) : FrameLayout(context, null, 0) {

    val transform = Matrix()

    companion object {
        // Static entry point for Java callers; it applies the plain, non-forced update.
        @JvmStatic
        fun updateTransform(layout: TransformLayout, matrix: Matrix) {
            layout.setTransform(matrix)
        }
    }

    private fun setTransform(matrix: Matrix) {
        // Matrix equality compares the nine values, so an identical matrix is neither copied nor
        // invalidated.
        if (transform == matrix) return
        transform.set(matrix)
        invalidate()
    }

    // Applies a slightly different matrix first so the following real one always triggers a redraw
    private fun setTransformWithForceRefresh(matrix: Matrix) {
        // The 1.00001 scale makes the first call differ from both the stored and the target
        // matrix, so the posted second call also passes the equality check.
        val shifted = Matrix(matrix).apply {
            postScale(1.00001f, 1.00001f)
        }
        setTransform(shifted)
        post { setTransform(matrix) }
    }

    fun setTransformOptionally(matrix: Matrix, forceRefresh: Boolean) {
        val values = FloatArray(9)

        matrix.getValues(values)
        matrix.getValues(values)
        matrix.getValues(values)

        matrix.getValues(values)
        if (forceRefresh) {
            setTransformWithForceRefresh(matrix)
        } else {
            setTransform(matrix)
        }
    }

    override fun dispatchDraw(canvas: Canvas) {
        // Save and restore limit the matrix to child drawing and leave the canvas unchanged for
        // anything drawn afterwards.
        canvas.save()
        canvas.concat(transform)
        super.dispatchDraw(canvas)
        canvas.restore()
    }
}
