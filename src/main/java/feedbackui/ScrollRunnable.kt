/*
 * Finds the cursor line's box in the EditText, converts it to scrollView coordinates, and scrolls
 * only as far as its bottom must move to clear the keyboard.
 */
package feedbackui

import ai.photo.enhancer.photoclear.pages.feedback.BaseFeedbackActivity
import android.graphics.Rect
import android.widget.EditText
import android.widget.ScrollView

/**
 * Scrolls [scrollView] so the cursor line of [editText] stays above a keyboard [keyboardHeight]
 * pixels high.
 */
class ScrollRunnable(
    private val editText: EditText,
    private val activity: BaseFeedbackActivity,
    private val scrollView: ScrollView,
    private val keyboardHeight: Int
) : Runnable {
    override fun run() {
        if (activity.isFinishing) return
        val layout = editText.layout ?: return
        // A negative selectionStart (no selection) is treated as offset 0.
        val line = layout.getLineForOffset(editText.selectionStart.coerceAtLeast(0))
        val rect = Rect(0, layout.getLineTop(line), editText.width, layout.getLineBottom(line))
        scrollView.offsetDescendantRectToMyCoords(editText, rect)
        // For example, scrollY 100, height 1800 and keyboard 700 give 1200, so a line bottom at
        // 1300 scrolls by 100 px.
        val visibleBottom = scrollView.scrollY + scrollView.height - keyboardHeight
        if (rect.bottom > visibleBottom) {
            scrollView.smoothScrollBy(0, rect.bottom - visibleBottom)
        }
    }
}
