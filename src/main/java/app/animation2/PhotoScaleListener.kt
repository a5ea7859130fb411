package app.animation2

import android.view.ScaleGestureDetector

/** Pinch zoom on a [FaceCropView], about the gesture focus, kept between its initial and max scale. */
class PhotoScaleListener(private val view: FaceCropView) : ScaleGestureDetector.SimpleOnScaleGestureListener() {
    override fun onScale(detector: ScaleGestureDetector): Boolean {
        if (view.isAnimating) return true
        val target = (view.currentScale * detector.scaleFactor).coerceIn(view.initialScale, view.maxScale)
        val factor = target / view.currentScale
        if (factor != 1f) {
            view.imageMatrix.postScale(factor, factor, detector.focusX, detector.focusY)
            view.updateImageBounds(factor)
            view.invalidate()
        }
        return true
    }
}
