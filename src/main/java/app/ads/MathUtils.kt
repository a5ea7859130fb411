package app.ads

import kotlin.math.ceil
import kotlin.math.roundToInt

/** Float-to-pixel conversions for ad sizes, tiles and edge snapping. */
object MathUtils {
    /** Rounds a width or height in pixels to the nearest whole pixel. */
    @JvmStatic
    fun toSize(value: Float): Int = value.roundToInt()

    @JvmStatic
    fun resolveHeight(value: Float): Int = value.roundToInt()

    /** Rounds up, so a partly covered pixel is included. */
    @JvmStatic
    fun ceilToInt(value: Float): Int = ceil(value).toInt()

    /** Rounds to the nearest pixel, so edges within half a pixel compare equal. */
    @JvmStatic
    fun snap(value: Float): Int = value.roundToInt()
}
