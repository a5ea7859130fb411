/*
 * Reports every single tap-up on the image to the view's gesture listener, then returns the
 * default result.
 */
package ai.photo.enhancer.photoclear.view

import android.view.GestureDetector
import android.view.MotionEvent

/**
 * 图片监听器
 */
class GestureTapListener(private val gestureView: GestureImageView) : GestureDetector.SimpleOnGestureListener() {
    override fun onSingleTapUp(e: MotionEvent): Boolean {
        gestureView.gestureListener?.onGesture()
        return super.onSingleTapUp(e)
    }
}
