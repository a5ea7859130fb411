package app.media2

import android.graphics.LinearGradient
import android.graphics.Shader
import android.text.TextPaint
import android.text.style.CharacterStyle
import android.text.style.UpdateAppearance

/** Paints text with a horizontal linear gradient starting at [startX] and spanning [width]. */
class GradientTextSpan(
    private val startX: Float,
    private val width: Float,
    private val positions: FloatArray,
    private val colorList: IntArray
) : CharacterStyle(), UpdateAppearance {
    /**
     * A new gradient is built on every draw pass; positions and colorList must be the same length
     * or LinearGradient throws.
     */
    override fun updateDrawState(paint: TextPaint?) {
        paint?.let {
            it.shader = LinearGradient(startX, 0f, startX + width, 0f, colorList, positions, Shader.TileMode.CLAMP)
        }
    }
}
