package maths

import kotlin.math.roundToInt

/** The whole percent that a progress value (0..100) has reached. */
object RulerValueFormatter {
    @JvmStatic
    fun getLevel(progress: Float): Int = progress.roundToInt()
}
