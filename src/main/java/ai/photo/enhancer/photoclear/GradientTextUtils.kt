package ai.photo.enhancer.photoclear

import android.graphics.LinearGradient
import android.graphics.Shader
import android.widget.TextView

/** Paints [text] in [textView] with a left-to-right gradient of [colors] at [positions]. */
object GradientTextUtils {
    fun applyGradient(textView: TextView, text: String, colors: IntArray, positions: FloatArray) {
        val width = textView.paint.measureText(text)
        textView.paint.shader = LinearGradient(0f, 0f, width, 0f, colors, positions, Shader.TileMode.CLAMP)
        textView.invalidate()
    }
}
