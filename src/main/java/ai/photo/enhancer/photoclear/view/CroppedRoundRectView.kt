package ai.photo.enhancer.photoclear.view

import android.content.Context
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.graphics.Path
import android.graphics.RectF
import android.graphics.Region
import android.util.AttributeSet
import android.view.View

/**
 * A plan card's frame: a rounded rectangle, drawn filled when its plan is chosen (crop mode 0)
 * and as an outline cut at the top, where the plan's title stands, otherwise (crop mode 1).
 */
class CroppedRoundRectView(context: Context, attrs: AttributeSet?) : View(context, attrs) {
    var cropMode = 0
    private val radius = 16f * resources.displayMetrics.density
    private val path = Path()
    private val cut = RectF()
    private val paint = Paint(Paint.ANTI_ALIAS_FLAG).apply { color = Color.parseColor("#FFC83D") }

    /** Rebuilds the frame for the current crop mode. */
    fun updateCrop() {
        path.reset()
        val rect = RectF(0f, 0f, width.toFloat(), height.toFloat())
        path.addRoundRect(rect, radius, radius, Path.Direction.CW)
        if (cropMode == 1) cut.set(radius, 0f, width - radius, radius) else cut.setEmpty()
        paint.style = if (cropMode == 0) Paint.Style.FILL else Paint.Style.STROKE
        paint.strokeWidth = 2f * resources.displayMetrics.density
    }

    override fun onSizeChanged(w: Int, h: Int, oldw: Int, oldh: Int) = updateCrop()

    override fun onDraw(canvas: Canvas) {
        canvas.save()
        canvas.clipRect(cut, Region.Op.DIFFERENCE)
        canvas.drawPath(path, paint)
        canvas.restore()
    }
}
