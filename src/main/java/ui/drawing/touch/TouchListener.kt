package ui.drawing.touch

import android.view.MotionEvent

/** Told when a finger goes down on the zoom image and when the touch ends. */
interface TouchListener {
    fun onTouchDown(event: MotionEvent)

    fun onTouchUp(event: MotionEvent)
}
