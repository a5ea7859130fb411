package app.imaging.sticker

import android.content.Context
import android.graphics.Canvas
import android.graphics.Matrix
import android.graphics.Paint
import android.graphics.Path
import android.graphics.RectF
import preview.LookupPreviewController

/**
 * The shape cut-out layer of the cut-out screen: shows the picture and dims everything outside the
 * chosen shape. The shape is given in the picture's unit square (0..1 on both axes) and is mapped
 * onto the frame the picture occupies, so it follows zoom and pan.
 */
class ShapeCutOutView(context: Context) : LookupPreviewController(context) {

    private val dimPaint = Paint(Paint.ANTI_ALIAS_FLAG).apply { color = 0x99000000.toInt() }
    private val mapped = Path()
    private val mapMatrix = Matrix()

    /** The cut-out shape in unit coordinates; null shows the picture uncut. */
    var shape: Path? = null
        set(value) {
            field = value
            invalidate()
        }

    /** The picture area the shape covers, in view coordinates; empty without a shape. */
    val shapeFrame: RectF
        get() {
            val unit = shape ?: return RectF()
            mapShape(unit)
            return RectF().also { mapped.computeBounds(it, true) }
        }

    private fun mapShape(unit: Path) {
        val frame = bitmapVisibleFrame
        mapMatrix.reset()
        mapMatrix.setScale(frame.width(), frame.height())
        mapMatrix.postTranslate(frame.left, frame.top)
        unit.transform(mapMatrix, mapped)
    }

    override fun reset() {
        shape = null
        super.reset()
    }

    override fun onDraw(canvas: Canvas) {
        super.onDraw(canvas)
        val unit = shape ?: return
        mapShape(unit)
        // Everything but the shape is dimmed: the shape is cut out of a full-view rectangle.
        val outside = Path().apply {
            fillType = Path.FillType.EVEN_ODD
            addRect(0f, 0f, width.toFloat(), height.toFloat(), Path.Direction.CW)
            addPath(mapped)
        }
        canvas.drawPath(outside, dimPaint)
    }
}
