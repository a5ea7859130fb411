/*
 * Tests whether a string fits a width and line limit by building a centred StaticLayout with the
 * TextView's spacing, padding and break settings and normal hyphenation. It also holds the size
 * chosen by the measuring pass.
 */
package app.helper

import android.text.Layout
import android.text.StaticLayout
import android.text.TextPaint
import androidx.appcompat.widget.AppCompatTextView
import app.request.StringDecoder
import log.LogUtil

object TextFitUtil {
    /**
     * Measured text size for the feature list; NaN until measured.
     */
    var fittedTextSize: Float = Float.NaN

    fun fitsInLayout(view: AppCompatTextView, text: String, textPaint: TextPaint, width: Int, maxLines: Int): Boolean {
        try {
            // Empty text always fits, so it never pushes the size search lower.
            if (text.isEmpty()) return true

            val builder = StaticLayout.Builder.obtain(
                text,
                0,
                text.length,
                textPaint,
                width
            )
                .setAlignment(Layout.Alignment.ALIGN_CENTER)
                .setLineSpacing(view.lineSpacingExtra, view.lineSpacingMultiplier)
                .setIncludePad(view.includeFontPadding)
                .setBreakStrategy(view.breakStrategy)
                .setHyphenationFrequency(Layout.HYPHENATION_FREQUENCY_NORMAL)

            builder.setMaxLines(maxLines)
            builder.setEllipsize(null)

            val layout = builder.build()
            // Fitting needs both no more than maxLines lines and no line wider than width.
            if (layout.lineCount > maxLines) {
                return false
            }
            for (i in 0 until layout.lineCount) {
                if (layout.getLineWidth(i) > width) {
                    return false
                }
            }

            return true
        } catch (e: Throwable) {
            LogUtil.logError(StringDecoder.decode("InRm", "sEEMiEXy"), e)
            // Any exception while building or measuring counts as not fitting, which makes the
            // measuring loop try a smaller size.
            return false
        }
    }
}
