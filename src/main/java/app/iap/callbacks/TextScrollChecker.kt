/*
 * Scrolls the NestedScrollView so at least three lines of the text view show inside it, logging
 * any error.
 */
package app.iap.callbacks

import androidx.appcompat.widget.AppCompatTextView
import androidx.core.widget.NestedScrollView
import log.LogUtil

class TextScrollChecker : (NestedScrollView, AppCompatTextView) -> Unit {

    override fun invoke(nestedScrollView: NestedScrollView, textView: AppCompatTextView) {
        try {
            val textLoc = IntArray(2)
            textView.getLocationOnScreen(textLoc)

            val scrollLoc = IntArray(2)
            nestedScrollView.getLocationOnScreen(scrollLoc)

            val distance = textLoc[1] - scrollLoc[1]
            val visibleHeight = nestedScrollView.height - distance
            val lineHeight = textView.lineHeight

            // This is integer division. With height 800 and text 740 px below the top, 60 / 40 = 1
            // visible line, so with 3 or more lines it scrolls (3 - 1) * 40 = 80.
            val visibleLines = visibleHeight / lineHeight
            val totalLines = textView.lineCount

            if (visibleLines < 3 && totalLines >= 3) {
                val maxLines = 3
                val delta = maxLines - visibleLines
                val scrollY = delta * lineHeight

                // Posted so the scroll runs later from the UI thread's message queue.
                nestedScrollView.post {
                    nestedScrollView.smoothScrollBy(0, scrollY)
                }
            }
        } catch (e: Throwable) {
            LogUtil.logError("abastb", e)
        }
    }
}
