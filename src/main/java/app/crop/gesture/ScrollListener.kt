/*
 * Moves the crop rectangle with a drag, clamping each step so the rectangle stays inside the
 * initial crop rectangle.
 */
package app.crop.gesture

import android.view.GestureDetector
import android.view.MotionEvent
import com.lanbetec.photoeditor.croprotateperspective.crop.model.AnimatableRectF
import cropview.CropView
import kotlin.math.abs

class ScrollListener(
    private val controller: CropGestureController
) : GestureDetector.SimpleOnGestureListener() {

    override fun onScroll(
        e1: MotionEvent?,
        e2: MotionEvent,
        distanceX: Float,
        distanceY: Float
    ): Boolean {
        // Without a start event the scroll is not consumed and the scrolled flag is left
        // unchanged.
        e1 ?: return false
        controller.scrolled = true
        var actualDistanceX = distanceX
        var actualDistanceY = distanceY

        val cropView = controller.gestureListener.cropView as CropView
        val cropRect = cropView.cropRectToDraw
        // Works on a copy so cropRectToDraw changes only through setCropRect below.
        val newCropRect = AnimatableRectF()
        newCropRect.set(cropRect)
        // Keep the moved crop rect inside the initial crop bounds
        cropView.cropInitRectToDraw.run {
            // GestureDetector reports distance as previous minus current, so a positive X moves
            // the rect left. With left 60, bound 50 and distance 25, the step is cut to 10.
            if (actualDistanceX > 0) {
                val limit = newCropRect.left - left
                actualDistanceX = distanceX.coerceAtMost(limit)
            } else {
                // A negative X moves right, and the step is capped at the gap to the right bound:
                // gap 8 with distance -20 gives -8.
                val limit = right - newCropRect.right
                if (abs(distanceX) > limit) {
                    actualDistanceX = -limit
                }
            }
            if (actualDistanceY > 0) {
                val limit = newCropRect.top - top
                actualDistanceY = distanceY.coerceAtMost(limit)
            } else {
                val limit = bottom - newCropRect.bottom
                if (abs(distanceY) > limit) {
                    actualDistanceY = -limit
                }
            }

            // Negated to turn previous-minus-current distances into a forward offset.
            newCropRect.offset(-actualDistanceX, -actualDistanceY)
            cropView.setCropRect(newCropRect)
            cropView.invalidate()
        }
        return true
    }
}
