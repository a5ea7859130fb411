/*
 * An image view that draws its bitmap through animationBitmapMatrix over a black rectangle
 * covering the mapped bitmap bounds. When a perspective renderer is set and reports a transform,
 * that renderer draws instead. startAnimation stores the new bitmap and target matrix, then passes
 * the current and target matrices to an AnimationStarter. The animator the starter creates comes
 * back through a reference holder, so the caller gets null when the current matrix, target matrix
 * or bitmap is missing.
 */
package app.photoeditor.view

import android.animation.Animator
import android.content.Context
import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Matrix
import android.graphics.Paint
import android.graphics.RectF

import androidx.appcompat.widget.AppCompatImageView

import kotlin.jvm.internal.Ref
import app.render.FilterPipelineBuilder
import crop.animation.CropImageRenderer

class AnimatedBitmapView(context: Context) : AppCompatImageView(context, null, 0) {
    /**
     * drawFrame uses this matrix; nothing is drawn by this view while it or bitmap is null.
     */
    var animationBitmapMatrix: Matrix? = null

    var targetMatrix: Matrix? = null

    var bitmap: Bitmap? = null
        set(bitmap) {
            field = bitmap
            if (bitmap != null) {
                bitmapBounds = RectF(0.0f, 0.0f, bitmap.width.toFloat(), bitmap.height.toFloat())
            }
            invalidate()
        }

    private var bitmapBounds: RectF? = null

    /**
     * Reused on every frame so that drawing allocates no rectangle.
     */
    private val tempRect = RectF()

    val paint: Paint = Paint().apply {
        isAntiAlias = true
        isDither = true
        isFilterBitmap = true
    }

    /**
     * Created without synchronization on first use by drawFrame.
     */
    private val paintBlack by lazy(LazyThreadSafetyMode.NONE) {
        Paint().apply {
            color = Color.BLACK
        }
    }

    var perspectiveController: CropImageRenderer? = null

    override fun onDraw(canvas: Canvas) {
        super.onDraw(canvas)
        val renderer = this.perspectiveController
        // A transformed perspective renderer takes priority and replaces the matrix drawing
        // entirely.
        if (renderer != null && renderer.isTransformed()) {
            this.perspectiveController?.draw(canvas)
        } else {
            FilterPipelineBuilder.runIfBothNonNull(this.animationBitmapMatrix, this.bitmap) { startMatrix, currentBitmap ->
                drawFrame(canvas, this, startMatrix, currentBitmap)
            }
        }
    }

    fun startAnimation(
        newBitmap: Bitmap?,
        newMatrix: Matrix?,
        start: () -> Unit,
        end: () -> Unit
    ): Animator? {
        bitmap = newBitmap
        targetMatrix = newMatrix
        // the starter stores the created animator here
        val animatorRef = Ref.ObjectRef<Animator?>()
        // startMatrix is the current drawing matrix, and currentMatrix is newMatrix, which was
        // just assigned.
        val startMatrix = this.animationBitmapMatrix
        val currentMatrix = this.targetMatrix
        val starter = AnimationStarter(start, animatorRef, this, end)
        // If any input is null, no animation starts and null is returned, but bitmap and
        // targetMatrix have already been replaced.
        if (startMatrix != null && currentMatrix != null && newBitmap != null) {
            starter.invoke(startMatrix, currentMatrix, newBitmap)
        }
        return animatorRef.element
    }

    companion object {
        fun drawFrame(canvas: Canvas, view: AnimatedBitmapView, startBitmapMatrix: Matrix, bitmap: Bitmap) {
            // The bounds are mapped through the matrix, so a 100x50 bitmap scaled by 2 and moved
            // by 10 gets a black rectangle at (10, 10, 210, 110) beneath it.
            view.bitmapBounds?.let { bounds ->
                val temp = view.tempRect
                temp.set(bounds)
                startBitmapMatrix.mapRect(temp)
                canvas.drawRect(temp, view.paintBlack)
            }
            // Drawn with the anti-aliased, dithered, filtered paint, which smooths scaled frames.
            canvas.drawBitmap(bitmap, startBitmapMatrix, view.paint)
        }
    }
}
