/*
 * Consumes double taps by returning true and does nothing else with them.
 */
package app.crop.gesture

import android.view.GestureDetector
import android.view.MotionEvent

class DoubleTapListener(
    private val controller: CropGestureController
) : GestureDetector.SimpleOnGestureListener() {

    override fun onDoubleTap(e: MotionEvent): Boolean {
        return true
    }
}
