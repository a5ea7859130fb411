/*
 * Applies pinch scaling through the controller, marking it scaled and skipping growth past 9x the
 * fitted size.
 */
package gesture2

import android.view.ScaleGestureDetector

class ScaleHandler(
    val controller: ZoomController
) : ScaleGestureDetector.SimpleOnScaleGestureListener() {
    override fun onScale(scaleGestureDetector: ScaleGestureDetector): Boolean {
        controller.scaled = true
        val scaleFactor = scaleGestureDetector.scaleFactor
        val focusX = scaleGestureDetector.focusX
        val focusY = scaleGestureDetector.focusY
        // The detector's factor is squared, so a 1.1 step scales by 1.21.
        val totalScaleFactor = scaleFactor * scaleFactor
        // Only zoom-in steps are capped; shrinking always proceeds.
        if (totalScaleFactor > 1f && controller.exceedsScope(totalScaleFactor, 9f)) {
            return true
        }
        controller.updateMatrix.invoke(false, ScaleAboutFocusAction(controller, focusX, focusY, totalScaleFactor))
        return true
    }
}
