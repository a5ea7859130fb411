/*
 * Keeps NestedScrollView from scrolling to a focused child unless autoScrollToFocusEnabled is set.
 * Instead it applies one-shot scrolls on the next layout pass. A caller sets focusedEditText to
 * bring that field to the top, or sets pendingScrollToBottom to scroll to the end. Each value is
 * cleared once used, and focusedEditText wins when both are set.
 */
package ai.photo.enhancer.photoclear.view

import android.content.Context
import android.graphics.Rect
import android.util.AttributeSet
import android.view.View
import androidx.appcompat.widget.AppCompatEditText
import androidx.core.widget.NestedScrollView

class BottomAnchoredNestedScrollView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet?
) : NestedScrollView(context, attrs) {
    var focusedEditText: AppCompatEditText? = null
    var pendingScrollToBottom: Boolean = false
    var autoScrollToFocusEnabled = false

    override fun computeScrollDeltaToGetChildRectOnScreen(rect: Rect): Int {
        if (!autoScrollToFocusEnabled) {
            // Prevent NestedScrollView from scrolling itself when the internal EditText receives focus.
            return 0
        }

        return super.computeScrollDeltaToGetChildRectOnScreen(rect)
    }

    override fun onLayout(changed: Boolean, l: Int, t: Int, r: Int, b: Int) {
        super.onLayout(changed, l, t, r, b)
        val targetEditText: AppCompatEditText? = focusedEditText
        if (targetEditText != null) {
            // Scroll the pending edit text to the top, kept within the scroll range.
            focusedEditText = null
            val currentX: Int = scrollX
            val contentView: View? = getChildAt(0)
            val offsetY: Int = contentView?.top ?: 0
            val targetY: Int =
                (targetEditText.top + offsetY).coerceIn(0, getBottomScrollOffset())
            scrollTo(currentX, targetY)
        } else if (pendingScrollToBottom) {
            pendingScrollToBottom = false
            val currentX: Int = scrollX
            scrollTo(currentX, getBottomScrollOffset())
        }
    }

    /**
     * Largest scroll offset: content height plus its vertical margins, minus the viewport height
     * inside the padding, floored at 0. Content of 1500 with 20 + 20 margins in a 1000 viewport
     * with no padding gives 540; with no child the result is 0.
     */
    private fun getBottomScrollOffset(): Int {
        val contentView: View = getChildAt(0) ?: return 0
        val contentMargins: MarginLayoutParams? = contentView.layoutParams as? MarginLayoutParams
        val marginSum = (contentMargins?.topMargin ?: 0) + (contentMargins?.bottomMargin ?: 0)
        val extra: Int = contentView.height + marginSum - (height - paddingTop - paddingBottom)
        return if (extra >= 0) extra else 0
    }
}
