package ai.photo.enhancer.photoclear.pages.d_iap

import android.animation.ArgbEvaluator
import android.graphics.Color
import android.text.SpannableString
import android.text.Spanned
import android.text.style.ForegroundColorSpan
import android.widget.TextView

/**
 * Colours the characters from start (inclusive) to end (exclusive) with a fade from startColor to
 * endColor, one colour per character; a range outside the text leaves it unchanged.
 */
fun TextView.alphaGradientEffect(startColor: String, endColor: String, start: Int, end: Int) {
    val current = text ?: return
    if (start < 0 || end > current.length || start >= end) return
    val from = Color.parseColor(startColor)
    val to = Color.parseColor(endColor)
    val evaluator = ArgbEvaluator()
    val span = SpannableString(current)
    val count = end - start
    for (i in start until end) {
        val fraction = if (count == 1) 0f else (i - start).toFloat() / (count - 1)
        val color = evaluator.evaluate(fraction, from, to) as Int
        span.setSpan(ForegroundColorSpan(color), i, i + 1, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
    }
    text = span
}
