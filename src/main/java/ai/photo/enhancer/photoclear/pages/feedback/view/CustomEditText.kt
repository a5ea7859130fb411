/*
 * An edit text that reports each cursor or selection change to a single listener and keeps its
 * base class's touch handling from crashing on an IndexOutOfBoundsException. The listener lives in
 * one field, so setting a new one replaces the old one.
 */
package ai.photo.enhancer.photoclear.pages.feedback.view

import android.content.Context
import android.util.AttributeSet
import android.view.MotionEvent

import androidx.appcompat.widget.AppCompatEditText

class CustomEditText(context: Context, attrs: AttributeSet?) : AppCompatEditText(context, attrs) {

    private var selectionListener: OnSelectionChangedListener? = null

    override fun onSelectionChanged(selStart: Int, selEnd: Int) {
        super.onSelectionChanged(selStart, selEnd)
        // 检测光标位置变化
        if (selectionListener != null) {
            selectionListener!!.onChanged()
        }
    }

    override fun onTouchEvent(event: MotionEvent?): Boolean {
        try {
            // A throw from the base class becomes true, so the event counts as consumed.
            return super.onTouchEvent(event)
        } catch (e: IndexOutOfBoundsException) {
            // 捕获特定的 IndexOutOfBoundsException 异常
            return true
        }
    }

    fun setOnSelectionChangedListener(listener: OnSelectionChangedListener) {
        this.selectionListener = listener
    }

    // 自定义接口
    interface OnSelectionChangedListener {
        fun onChanged()
    }
}
