package mathutil

import kotlin.math.roundToInt

/** Text for a ruler value: clamped to -45..45 and rounded to a whole number. */
object RulerValueFormatter {
    @JvmStatic
    fun format(value: Float): String = value.coerceIn(-45f, 45f).roundToInt().toString()
}
