/*
 * A replacement span that draws its text at scale times the paint's text size, centered vertically
 * between the line's top and bottom. getSize measures the width with the scaled size but restores
 * the size before copying font metrics, so line height follows the unscaled font while draw uses
 * the scaled one. Both methods restore paint.textSize afterwards because the same paint keeps
 * drawing the rest of the text.
 */
package app.media2

import android.graphics.Canvas
import android.graphics.Paint
import android.text.style.ReplacementSpan

class TextScaleSpan(val scale: Float) : ReplacementSpan() {
    override fun draw(canvas: Canvas, text: CharSequence, start: Int, end: Int, x: Float, top: Int, y: Int, bottom: Int, paint: Paint) {
        val ratio = paint.textSize
        paint.textSize = scale * ratio
        // Metrics are read after scaling, so centering uses the scaled glyph extents. Example: top
        // 0, bottom 40, ascent -30, descent 10 gives 20 - (-10) = 30 as the baseline.
        val metricsInt = paint.fontMetricsInt
        // Vertically center the scaled text between top and bottom
        val transitionY = (top + bottom) / 2 - (metricsInt.ascent + metricsInt.descent) / 2
        canvas.drawText(text, start, end, x, transitionY.toFloat(), paint)
        paint.textSize = ratio
    }

    override fun getSize(paint: Paint, text: CharSequence, start: Int, end: Int, fmi: Paint.FontMetricsInt?): Int {
        val ratio = paint.textSize
        paint.textSize = scale * ratio
        val width = paint.measureText(text, start, end).toInt()
        paint.textSize = ratio
        if (fmi != null) {
            val metricsInt = paint.fontMetricsInt
            fmi.ascent = metricsInt.ascent
            fmi.descent = metricsInt.descent
            fmi.top = metricsInt.top
            fmi.bottom = metricsInt.bottom
        }
        return width
    }

}
