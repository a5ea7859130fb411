/*
 * Draws its text at a fixed pixel size, whatever size the paint had, and measures and centers it
 * vertically within the line.
 */
package app.media2

import android.graphics.Canvas
import android.graphics.Paint
import android.text.style.ReplacementSpan

internal class FixedSizeTextSpan(private val textSize: Int) : ReplacementSpan() {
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
        paint.textSize = textSize.toFloat()
        val metrics = paint.fontMetricsInt
        // Centers the glyph box on the line. For example, top 0, bottom 40, ascent -28 and descent
        // 8 give 20 - (-10) = 30 as the baseline.
        val textY = (top + bottom) / 2 - (metrics.descent + metrics.ascent) / 2
        canvas.drawText(text, start, end, x, textY.toFloat(), paint)
    }

    override fun getSize(paint: Paint, text: CharSequence, start: Int, end: Int, fm: Paint.FontMetricsInt?): Int {
        paint.textSize = textSize.toFloat()
        // Fills the passed metrics from the fixed size, so the line height follows this span
        // rather than the surrounding text.
        if (fm != null) paint.getFontMetricsInt(fm)
        return Math.round(paint.measureText(text, start, end))
    }
}
