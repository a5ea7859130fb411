package app.editor.dialog

import android.view.MotionEvent
import android.view.View

/**
 * Lets a multi-line input scroll its own text inside a scrolling sheet: while a touch on a view
 * that can still scroll vertically is in progress the parents may not take the gesture over; lifting
 * or cancelling hands it back. The touch itself is left to the view (false).
 */
class ScrollTouchListener : View.OnTouchListener {
    override fun onTouch(v: View, event: MotionEvent): Boolean {
        if (v.canScrollVertically(1) || v.canScrollVertically(-1)) {
            v.parent?.requestDisallowInterceptTouchEvent(true)
        }
        when (event.actionMasked) {
            MotionEvent.ACTION_UP, MotionEvent.ACTION_CANCEL ->
                v.parent?.requestDisallowInterceptTouchEvent(false)
        }
        return false
    }
}
