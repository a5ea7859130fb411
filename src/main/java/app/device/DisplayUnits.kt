package app.device

import android.content.Context

/** Density conversions that keep the fraction, for drawing code that works in float pixels. */
object DisplayUnits {
    fun dpToPx(context: Context, dp: Float): Float = dp * context.resources.displayMetrics.density
}
