/*
 * Replaces a text range with a drawable centered vertically in its line. getSize reserves the
 * drawable's bounds width plus the spacing and copies the paint's font metrics. draw then
 * translates the canvas into that slot.
 */
package app.media2

import android.graphics.Canvas
import android.graphics.Paint
import android.graphics.drawable.Drawable
import android.text.style.ReplacementSpan

/**
 * A [ReplacementSpan] for drawing [Drawable]s aligned to the center of the text.
 */
class DrawableSpan(
    private val drawable: Drawable,
    private val spacing: Int,
    private val atStart: Boolean
) : ReplacementSpan() {

    override fun draw(
        canvas: Canvas,
        text: CharSequence,
        start: Int,
        end: Int,
        x: Float,
        top: Int,
        y: Int,
        bottom: Int,
        paint: Paint
    ) {
        // This is the line's midpoint. For example, top 0 and bottom 40 give 20, so a drawable 16
        // high starts at 12.
        val span: Int = (bottom - top) / 2 + top
        val drawableY: Int = span - drawable.bounds.height() / 2
        canvas.save()
        // When atStart is true the spacing trails the drawable; otherwise it comes before it.
        val translateX: Float =
            if (atStart) {
                x
            } else {
                x + spacing
            }
        canvas.translate(translateX, drawableY.toFloat())

        drawable.draw(canvas)
        canvas.restore()
    }

    override fun getSize(
        paint: Paint,
        text: CharSequence,
        start: Int,
        end: Int,
        fm: Paint.FontMetricsInt?
    ): Int {
        // Copying the paint's own metrics keeps the line height set by the text rather than by the
        // drawable.
        fm?.let { fontLT ->
            paint.fontMetricsInt.apply {
                fontLT.ascent = ascent
                fontLT.descent = descent
                fontLT.top = top
                fontLT.bottom = bottom
            }
        }
        return (drawable.bounds.width() + spacing)
    }
}
