/*
 * Callback for a confirmed single tap; the event argument may be null.
 */
package ui.drawing

import android.view.MotionEvent

internal interface SingleTapListener {
    fun onSingleTapConfirmed(e: MotionEvent?)
}
