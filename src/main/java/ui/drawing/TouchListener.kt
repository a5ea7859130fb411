/*
 * Callback pair that marks a gesture's start and end, each with a nullable event.
 */
package ui.drawing

import android.view.MotionEvent

internal interface TouchListener {
    fun onGestureStart(event: MotionEvent?)

    fun onGestureEnd(event: MotionEvent?)
}
