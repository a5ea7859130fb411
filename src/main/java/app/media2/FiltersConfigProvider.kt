package app.media2

import android.content.Context
import android.graphics.Canvas
import android.graphics.Paint
import android.graphics.drawable.Drawable
import android.text.style.ReplacementSpan
import androidx.core.content.ContextCompat

/**
 * Draws a drawable in place of the spanned text, centered on the text line. [size] is the icon's
 * edge in pixels; 0 keeps the drawable's own size.
 */
class FiltersConfigProvider(context: Context, drawableRes: Int, size: Int) : ReplacementSpan() {
    private val drawable: Drawable? = ContextCompat.getDrawable(context, drawableRes)?.apply {
        if (size > 0) setBounds(0, 0, size, size) else setBounds(0, 0, intrinsicWidth, intrinsicHeight)
    }

    override fun getSize(paint: Paint, text: CharSequence?, start: Int, end: Int, fm: Paint.FontMetricsInt?): Int =
        drawable?.bounds?.right ?: 0

    override fun draw(
        canvas: Canvas, text: CharSequence?, start: Int, end: Int,
        x: Float, top: Int, y: Int, bottom: Int, paint: Paint
    ) {
        val d = drawable ?: return
        val fm = paint.fontMetricsInt
        val transY = y + (fm.descent + fm.ascent) / 2 - d.bounds.bottom / 2
        canvas.save()
        canvas.translate(x, transY.toFloat())
        d.draw(canvas)
        canvas.restore()
    }
}
