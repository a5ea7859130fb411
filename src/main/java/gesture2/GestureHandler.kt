/*
 * Turns gesture-detector callbacks into calls on the controller: single taps go to onClick,
 * scrolls become translate actions applied without invalidation, and double taps pick a matrix
 * action applied with invalidation.
 */
package gesture2

import T0.TabClickHandler
import android.view.GestureDetector
import android.view.MotionEvent

class GestureHandler(
    val controller: ZoomController
) : GestureDetector.SimpleOnGestureListener() {
    override fun onSingleTapUp(motionEvent: MotionEvent): Boolean {
        controller.onClick.invoke(motionEvent)
        return true
    }

    override fun onScroll(
        motionEvent1: MotionEvent?,
        motionEvent2: MotionEvent,
        dx: Float,
        dy: Float
    ): Boolean {
        controller.scrolled = true
        controller.updateMatrix.invoke(false, TranslateMatrixAction(dx, dy))
        return true
    }

    override fun onDoubleTap(motionEvent: MotionEvent): Boolean {
        val scopeRectF = controller.scopeRectF()
        if (scopeRectF != null) {
            // When a further 2x zoom would exceed about 4x the fitted size, the double tap uses
            // TabClickHandler instead of zooming in.
            val rectFAndMatrixAction = if (controller.exceedsScope(2f, 3.998f)) {
                TabClickHandler(1, scopeRectF, controller)
            } else {
                DoubleTapZoomAction(controller, scopeRectF, motionEvent)
            }
            controller.updateMatrix.invoke(true, rectFAndMatrixAction)
        }
        return true
    }
}
