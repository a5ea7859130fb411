/*
 * On each touch-down in the list, posts a dialog action to run after the touch; it returns false,
 * so it never intercepts and scrolling and item taps go on as usual.
 */
package brarelor.ui

import android.view.MotionEvent
import androidx.recyclerview.widget.RecyclerView
import app.tasks3.TouchActionRunnable

class TouchDismissListener(
    val dialog: ResolutionDialog
) : RecyclerView.SimpleOnItemTouchListener() {

    override fun onInterceptTouchEvent(rv: RecyclerView, e: MotionEvent): Boolean {
        if (e.actionMasked == MotionEvent.ACTION_DOWN) {
            rv.post(TouchActionRunnable(dialog, 5))
        }
        return false
    }
}
