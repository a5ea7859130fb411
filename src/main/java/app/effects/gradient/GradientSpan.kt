/*
 * Carries gradient colors and optional stop positions for a text range; its updateDrawState leaves
 * the paint unchanged.
 */
package app.effects.gradient

import android.text.TextPaint
import android.text.style.CharacterStyle
import android.text.style.UpdateAppearance

class GradientSpan(
    val positions: FloatArray?,
    val gradientColor: IntArray,
) : CharacterStyle(), UpdateAppearance {

    val stopCount = 2

    override fun updateDrawState(paint: TextPaint?) {  }

    /**
     * Needs two or more colors, and positions, when given, must have one entry per color.
     */
    init {
        if (gradientColor.size <= 1) {
            throw IllegalArgumentException("gradient color array length must great than 1")
        }
        if (null != positions && positions.size != gradientColor.size) {
            throw IllegalArgumentException("color and position arrays must be of equal length")
        }
    }
}
