/*
 * Turns taps and drags on the decorated seek bar into progress values. onDown starts tracking and
 * onScroll continues it, both through handleTouch. handleTouch maps the touch x within the bar's
 * indicator rect linearly onto the progress range. It then writes the result back into the seek
 * bar's shared state (isInTouch, pendingEndX, and currentProgress via updateProgress) and
 * invalidates the bar.
 */
package ai.photo.enhancer.photoclear.newprogress.d_edit.bar

import android.view.GestureDetector
import android.view.MotionEvent
import ads.MathUtils

class BarTouchListener(private val seekBar: DecoratedCenterSeekBar) :
    GestureDetector.SimpleOnGestureListener() {

    private fun handleTouch(ev: MotionEvent, init: Boolean): Boolean {
        if (!seekBar.canSeek) {
            return false
        }
        // With touch disabled, a cancel copy of the event is sent to the bar and the obtained copy
        // is recycled; returning false leaves the gesture unconsumed.
        if (seekBar.disableTouch) {
            val simpleEvent = MotionEvent.obtain(ev)
            simpleEvent.action = MotionEvent.ACTION_CANCEL
            seekBar.dispatchTouchEvent(simpleEvent)
            simpleEvent.recycle()
            return false
        }
        val barParams = seekBar.barParams
        val indicatorRectF = seekBar.indicatorRectF

        val pL = indicatorRectF.left
        val width = indicatorRectF.width()

        var touchEndX = MathUtils.roundToInt(ev.x)
        val minXByScope = indicatorRectF.left.toInt()
        val maxXByScope = indicatorRectF.right.toInt()

        // Clamps x to the indicator, so drags past either end pin to the min or max.
        if (touchEndX > maxXByScope) {
            touchEndX = maxXByScope
        } else if (touchEndX < minXByScope) {
            touchEndX = minXByScope
        }

        // The event is consumed but nothing changes; the width check also keeps the division below
        // from dividing by zero.
        if (seekBar.startX < 0 || barParams == null || width <= 0) {
            return true
        }
        seekBar.isInTouch = true
        seekBar.pendingEndX = touchEndX
        val dx = touchEndX - pL
        // Example: left 20, width 200, x 120, allProgress 100 and minProgress -50 give round(0.5 *
        // 100) - 50 = 0, which is then clamped to the min..max range.
        var progress =
            MathUtils.roundToInt(dx / width * seekBar.allProgress) + barParams.minProgress
        if (progress > barParams.maxProgress) {
            progress = barParams.maxProgress
        } else if (progress < barParams.minProgress) {
            progress = barParams.minProgress
        }

        if (init) {
            seekBar.onProgressChangeListener?.onStartTracking(barParams.maxProgress, progress)
        }

        // The listener is updated only on a real change, and a null currentProgress always counts
        // as one.
        if (seekBar.currentProgress == null || seekBar.currentProgress != Integer.valueOf(progress)) {
            seekBar.updateProgress(barParams.minProgress, barParams.maxProgress, progress)
        }
        seekBar.invalidate()
        return true
    }

    override fun onDown(e: MotionEvent): Boolean {
        // A down outside the vertical indicator band is ignored, unless the band has no height, in
        // which case any y is accepted.
        if (seekBar.indicatorBottom > seekBar.indicatorTop && (e.y < seekBar.indicatorTop || e.y > seekBar.indicatorBottom)) {
            return false
        }
        return handleTouch(e, true)
    }

    override fun onScroll(
        e1: MotionEvent?,
        e2: MotionEvent,
        distanceX: Float,
        distanceY: Float
    ): Boolean {
        return handleTouch(e2, false)
    }

}
