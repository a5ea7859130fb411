/*
 * Fits text to views. fitTextSize steps a font size downward, building StaticLayouts with the
 * caller's paint, and leaves that paint at the size it returns. isTextFitting checks a laid-out
 * TextView for too many lines or an ellipsis. applyTruncation sets up auto-sizing with a line cap
 * and an end ellipsis.
 */
package app.ui.util

import android.content.res.Resources
import android.text.Layout
import android.text.StaticLayout
import android.text.TextPaint
import android.text.TextUtils
import android.widget.TextView
import log.LogUtil
import textsize.ViewTextSizer

object TextFitter {
    // Shrinks the text size until the text fits in targetLines and its longest word fits in maxWidth
    fun fitTextSize(
        paint: TextPaint,
        originalTextSize: Float,
        text: String,
        maxWidth: Int,
        minTextSize: Float,
        decrementStep: Float,
        targetLines: Int
    ): Float {
        var currentTextSize = originalTextSize
        paint.isAntiAlias = true
        paint.textSize = currentTextSize

        try {
            var layout = StaticLayout(text, paint, maxWidth, Layout.Alignment.ALIGN_CENTER, 1.0f, 0.0f, false)

            // Each pass lowers the size by one step and rebuilds the layout. The check runs before
            // the step, so the result can fall below minTextSize: starting at 20 with step 5 and
            // minimum 12 gives 15, then 10.
            while (layout.lineCount > targetLines && currentTextSize > minTextSize) {
                currentTextSize -= decrementStep
                paint.textSize = currentTextSize
                layout = StaticLayout(text, paint, maxWidth, Layout.Alignment.ALIGN_CENTER, 1.0f, 0.0f, false)
            }

            // Only text containing spaces gets this second pass. The longest word is chosen by
            // character count, with the first winning ties, and the size shrinks until that word
            // fits maxWidth on one line.
            if (text.contains(" ", false)) {
                val words = text.split(" ")
                var longestWord = ""

                for (word in words) {
                    if (word.length > longestWord.length) {
                        longestWord = word
                    }
                }

                while (paint.measureText(longestWord) > maxWidth && currentTextSize > minTextSize) {
                    currentTextSize -= decrementStep
                    paint.textSize = currentTextSize
                }
            }

            return currentTextSize
        } catch (e: Throwable) {
            e.printStackTrace()
            LogUtil.logError("aSError", Exception(e))
            // -1 signals any failure, and callers must check for it.
            return -1.0f
        }
    }

    fun isTextFitting(textView: TextView?): Boolean {
        if (textView == null) {
            return false
        }

        return try {
            val layout = textView.layout
            if (layout == null) {
                false
            } else if (layout.lineCount > textView.maxLines) {
                false
            } else {
                // The text fits only if the last line is not ellipsized. A null layout, as before
                // the first layout pass, counts as not fitting.
                layout.getEllipsisCount(layout.lineCount - 1) <= 0
            }
        } catch (e: Throwable) {
            false
        }
    }

    // Flag 0x1 uses the default minimum size, flag 0x4 limits the text to one line
    fun applyTruncation(textView: TextView, minWidth: Int, maxWidth: Int, flags: Int) {
        var actualMinWidth = minWidth
        if ((flags and 0x1) != 0) {
            actualMinWidth = textView.context.resources.getDimensionPixelSize(2131165596)
        }

        val lines = if ((flags and 0x4) != 0) 1 else 2
        val ellipsize = TextUtils.TruncateAt.END

        if (actualMinWidth > 0 && maxWidth > 0 && actualMinWidth <= maxWidth) {
            // Pixel bounds become whole sp by dividing by the system scaledDensity, so 42 px at
            // 3.0 gives 14 sp. Lines and ellipsize are only set when both bounds are positive and
            // ordered.
            val minSp = (actualMinWidth.toFloat() / Resources.getSystem().displayMetrics.scaledDensity).toInt()
            val maxSp = (maxWidth.toFloat() / Resources.getSystem().displayMetrics.scaledDensity).toInt()
            ViewTextSizer.applyAutoSize(textView, minSp, maxSp, 0x2)
            textView.maxLines = lines
            textView.ellipsize = ellipsize
        }
    }
}
