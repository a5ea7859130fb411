package textsize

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

    /** Sets each line's height to the given height in pixels (e.g. to fit an inline drawable). */
    @JvmStatic
    fun fitHeight(view: TextView, heightPx: Int) {
        if (heightPx > 0) TextViewCompat.setLineHeight(view, heightPx)
    }
}

/** Auto-sizes the text between [min] and [max] (in [unit]); StyleCardAdapter fits a card's name so. */
fun TextView.fitTextSize(min: Int, max: Int, unit: Int) = ViewTextSizer.applyAutoSize(this, min, max, unit)

/** Turns auto-sizing off again ([type] 0), so a fixed text size holds. */
fun TextView.resetTextSize(type: Int) = ViewTextSizer.prepare(this, type)
