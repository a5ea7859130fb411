/*
 * Paints the header's text with a two-color horizontal gradient sized to the text itself.
 * HeaderLayoutListener runs it once the header has a width.
 */
package offerviews

import android.app.Activity
import android.graphics.Color
import android.graphics.LinearGradient
import android.graphics.Shader
import android.text.SpannableString
import androidx.appcompat.widget.AppCompatTextView

/**
 * Posted after layout: shows the header text with a horizontal gold gradient across the measured
 * text width (reversed for right-to-left layouts).
 */
class HeaderTextRunnable(
    private val header: AppCompatTextView,
    private val text: SpannableString,
    private val activity: Activity,
    private val owner: Any
) : Runnable {
    override fun run() {
        header.text = text
        val width = header.paint.measureText(text.toString())
        // The width comes from the paint, not the view; empty text measures 0 and returns before
        // any shader is set.
        if (width <= 0f) return
        val colors = intArrayOf(Color.parseColor("#FFE6BF"), Color.parseColor("#FFC76F"))
        val rtl = header.layoutDirection == android.view.View.LAYOUT_DIRECTION_RTL
        header.paint.shader = if (rtl) {
            // Start and end x swap, so width 200 runs from x 200 to 0 and the first color sits at
            // the right.
            LinearGradient(width, 0f, 0f, 0f, colors, null, Shader.TileMode.CLAMP)
        } else {
            LinearGradient(0f, 0f, width, 0f, colors, null, Shader.TileMode.CLAMP)
        }
        header.invalidate()
    }
}
