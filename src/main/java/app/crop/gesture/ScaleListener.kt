/*
 * Handles pinches by scaling the crop view's crop rectangle around its own center, only while
 * mIsCrop is true, then redraws and notifies size listeners.
 */
package app.crop.gesture

import android.graphics.Matrix
import android.view.ScaleGestureDetector
import cropview.CropView

class ScaleListener(
    private val controller: CropGestureController
) : ScaleGestureDetector.SimpleOnScaleGestureListener() {

    override fun onScale(detector: ScaleGestureDetector): Boolean {
        // Set before the mIsCrop check, so any pinch makes handleTouch run the snap-back on
        // release.
        controller.scaled = true
        controller.gestureListener.apply {
            val cropView = cropView as CropView
            if (cropView.mIsCrop) {
                val scaleFactor = detector.scaleFactor
                val focusX = detector.focusX
                val focusY = detector.focusY
                val limits = cropView.limitScale()
                // Clamp the squared scale factor into the allowed range
                val g1 = (scaleFactor * scaleFactor).coerceAtLeast(limits.first.toFloat())
                val g2 = g1.coerceAtMost(limits.second.toFloat())
                cropView.apply {
                    // Reuses the view's tempMatrix and touchPoint buffers to map the focus point
                    // into bitmap coordinates via the inverted bitmap matrix.
                    val unmappedPoints = tempMatrix
                    unmappedPoints.reset()
                    bitmapMatrix.invert(unmappedPoints)
                    val tempPoint = touchPoint
                    tempPoint[0] = focusX
                    tempPoint[1] = focusY
                    unmappedPoints.mapPoints(tempPoint)
                    val space = Matrix()
                    val rect = cropRect
                    // The scaling pivot is the crop center, not the focus point: a 100x100 rect
                    // centered at (200,200) with g2 1.21 becomes 121x121 with the same center.
                    space.postScale(g2, g2, rect.centerX(), rect.centerY())
                    val r = targetRect
                    space.mapRect(r, rect)
                    // Writes the result back into cropRect in place, and clears targetRect
                    // afterwards because it serves only as scratch space.
                    rect.set(r)
                    invalidate()
                    notifyCropSizeChanged()
                    r.setEmpty()
                }
            }
        }
        return true
    }

}
