package textsize

import android.util.TypedValue
import android.widget.TextView
import androidx.core.widget.TextViewCompat

/** Text size helpers for TextViews (auto-size ranges, max lines, fitting a height). */
object ViewTextSizer {
    /** Uniform auto-size between min and max in the given TypedValue unit, step 1. */
    @JvmStatic
    fun applyAutoSize(view: TextView, min: Int, max: Int, unit: Int) {
        if (min <= 0 || max <= min) return
        TextViewCompat.setAutoSizeTextTypeUniformWithConfiguration(view, min, max, 1, unit)
    }

    @JvmStatic fun setAutoSize(view: TextView, min: Int, max: Int, unit: Int) = applyAutoSize(view, min, max, unit)
    @JvmStatic fun applyTextSize(view: TextView, min: Int, max: Int, unit: Int) = applyAutoSize(view, min, max, unit)

    /** Sets the auto-size type (0 = none, 1 = uniform). */
    @JvmStatic
    fun prepare(view: TextView, type: Int) = TextViewCompat.setAutoSizeTextTypeWithDefaults(view, type)

    @JvmStatic
    fun applyMaxLines(view: TextView, lines: Int) {
        view.maxLines = lines
    }

    /** Scales the text size down so one line is at most the given height in pixels. */
    @JvmStatic
    fun fitHeight(view: TextView, heightPx: Int) {
        val fm = view.paint.fontMetricsInt
        val lineHeight = fm.descent - fm.ascent
        if (lineHeight <= 0 || lineHeight <= heightPx) return
        view.setTextSize(TypedValue.COMPLEX_UNIT_PX, view.textSize * heightPx / lineHeight)
    }
}
