/*
 * Handles pinch-zoom for a GestureImageView by scaling its display matrix about the pinch focus
 * point. The zoom stays within the view's baseScale and maxScale. After each change the image is
 * re-centred and the matrix is pushed back to the view.
 */
package app.effects.gradient

import ai.photo.enhancer.photoclear.view.GestureImageView
import android.view.ScaleGestureDetector

class GestureScaleListener(
    val view: GestureImageView,
) : ScaleGestureDetector.OnScaleGestureListener {

    override fun onScale(detector: ScaleGestureDetector): Boolean {
        val view = this.view
        val currentMatrixScale = GestureImageView.scaleOf(view)
        var scaleFactor = detector.scaleFactor

        // Returning true with no drawable still marks the event handled, so the detector does not
        // keep accumulating movement for a later event.
        if (view.drawable == null) {
            return true
        }

        val maxScale = view.maxScale
        // Zoom-in is allowed only while below maxScale, and zoom-out only while above baseScale. A
        // pinch that pushes past a limit that has already been reached is ignored.
        if ((currentMatrixScale < maxScale && scaleFactor > 1.0f) || (currentMatrixScale > view.baseScale && scaleFactor < 1.0f)) {
            val minScale = view.baseScale
            // Clamp the factor so the resulting scale lands exactly on a limit. For example, with
            // a current scale of 2.0, a max of 3.0 and a factor of 1.8, the raw result is 3.6, so
            // the factor becomes 1.5 and the scale ends at 3.0.
            if (currentMatrixScale * scaleFactor < minScale) {
                scaleFactor = minScale / currentMatrixScale
            }
            if (currentMatrixScale * scaleFactor > maxScale) {
                scaleFactor = maxScale / currentMatrixScale
            }

            val matrix = view.displayMatrix
            matrix.postScale(scaleFactor, scaleFactor, detector.focusX, detector.focusY)
            // Centring runs after the scale is applied to the matrix and before the matrix is
            // handed to the view.
            GestureImageView.centerImage(view)
            view.setImageMatrix(matrix)
        }
        return true
    }

    override fun onScaleBegin(detector: ScaleGestureDetector): Boolean {
        // Returning true lets the detector go on to report onScale for this gesture.
        return true
    }

    override fun onScaleEnd(detector: ScaleGestureDetector) {}
}
