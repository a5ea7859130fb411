/*
 * Runnable that, when tvProtocol wraps onto more than one line, compares a drawable's height plus
 * padding with one text line's height and enlarges the text view through ViewTextSizer.fitHeight
 * when the line is shorter.
 */
package app.splash

import ai.photo.enhancer.photoclear.pages.a_splash.PrivacyContentActivity
import androidx.appcompat.widget.AppCompatTextView
import contextutil.ColorUtils
import textsize.ViewTextSizer

class PrivacyTextLayoutRunnable(
    tvContent: AppCompatTextView,
    val tvProtocol: AppCompatTextView,
    val activity: PrivacyContentActivity
) : Runnable {
    override fun run() {
        // Check lines
        if (tvProtocol.lineCount > 1) {
            // Get drawable
            val drawable = ColorUtils.getDrawable(activity, 2131231833)

            if (drawable != null) {
                val drawableHeight = drawable.intrinsicHeight
                // Height = drawable + padding (gap)
                val paddingPx = activity.resources.getDimensionPixelSize(2131165321)
                val totalTargetHeight = drawableHeight + paddingPx

                // Line height
                val fm = tvProtocol.paint.fontMetricsInt
                // Example: ascent -30, descent 8, spacing extra 4 gives 42 px; a 40 px drawable
                // plus 8 px padding gives 48, and 48 > 42 triggers fitHeight(48).
                val lineHeight = fm.descent - fm.ascent + tvProtocol.lineSpacingExtra.toInt()

                // Resize
                if (totalTargetHeight > lineHeight) {
                    ViewTextSizer.fitHeight(tvProtocol, totalTargetHeight)
                }
            }
        }
    }
}
