package app.media2

import android.content.Context
import android.graphics.Canvas
import android.graphics.Paint
import android.graphics.drawable.Drawable
import android.text.style.ReplacementSpan
import androidx.annotation.DrawableRes
import androidx.core.content.ContextCompat

/**
 * A drawable drawn centred on the text line, [spacing] px after it; the drawable keeps its own
 * bounds, or its intrinsic size when it has none.
 */
open class DrawableCenterSpan(drawable: Drawable, spacing: Int = 0) : ReplacementSpan() {
    private val span = DrawableSpan(
        drawable.apply { if (bounds.isEmpty) setBounds(0, 0, intrinsicWidth, intrinsicHeight) },
        spacing,
        true
    )

    override fun getSize(paint: Paint, text: CharSequence, start: Int, end: Int, fm: Paint.FontMetricsInt?): Int =
        span.getSize(paint, text, start, end, fm)

    override fun draw(
        canvas: Canvas, text: CharSequence, start: Int, end: Int,
        x: Float, top: Int, y: Int, bottom: Int, paint: Paint
    ) = span.draw(canvas, text, start, end, x, top, y, bottom, paint)
}

/** The same span for a drawable resource. */
class CenteredImageSpan(context: Context, @DrawableRes resId: Int, spacing: Int) :
    DrawableCenterSpan(ContextCompat.getDrawable(context, resId)!!.mutate(), spacing)
