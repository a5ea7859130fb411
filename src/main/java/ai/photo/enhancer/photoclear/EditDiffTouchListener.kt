/*
 * Press-and-hold comparison: the original image view shows on finger down and hides on lift or
 * cancel.
 */
package ai.photo.enhancer.photoclear

import ai.photo.enhancer.photoclear.newprogress.d_result.ResultEditActivity
import android.annotation.SuppressLint
import android.view.MotionEvent
import android.view.View

/** Holding the compare button shows the original picture over the result. */
class EditDiffTouchListener(private val activity: ResultEditActivity) : View.OnTouchListener {
    @SuppressLint("ClickableViewAccessibility")
    override fun onTouch(v: View, event: MotionEvent): Boolean {
        when (event.actionMasked) {
            MotionEvent.ACTION_DOWN -> activity.originalImageView?.visibility = View.VISIBLE
            // CANCEL also hides it, so an interrupted gesture does not leave the original showing.
            MotionEvent.ACTION_UP, MotionEvent.ACTION_CANCEL -> activity.originalImageView?.visibility = View.GONE
        }
        // Consuming every event keeps the later UP and CANCEL coming to this view.
        return true
    }
}
