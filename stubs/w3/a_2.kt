// Stand-in for the shrunk AndroidX core class w3.a_2 (ColorUtils, not served under this name).
package w3

import androidx.core.graphics.ColorUtils

object a_2 {
    /** Relative luminance of a color, 0 (black) to 1 (white). */
    @JvmStatic
    fun b(color: Int): Double = ColorUtils.calculateLuminance(color)
}
