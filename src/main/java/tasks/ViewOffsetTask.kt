package tasks

import android.view.View

/**
 * Posted after layout: reads the anchor's on-screen position into location and moves target
 * vertically so its top lines up with the anchor's top.
 */
class ViewOffsetTask(
    private val anchor: View,
    private val location: IntArray,
    private val target: View
) : Runnable {
    override fun run() {
        anchor.getLocationOnScreen(location)
        val targetLocation = IntArray(2)
        target.getLocationOnScreen(targetLocation)
        target.translationY += (location[1] - targetLocation[1]).toFloat()
    }
}
