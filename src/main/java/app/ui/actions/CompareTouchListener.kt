/*
 * Runs press-and-hold comparison on a result page. Pressing hides the labels and pins the compare
 * line to one edge; releasing restores the saved line or ends the compare, then logs the hold as a
 * press or a click. The down time is kept in a shared LongRef so the release can measure the hold.
 * Both timestamps come from MonotonicClock.lastTime, which is shared with any other code that
 * reads or advances it. While comparing is disabled, every event returns false and nothing
 * changes.
 */
package app.ui.actions

import ai.photo.enhancer.photoclear.newprogress.d_result.ResultShowBaseActivity
import android.text.TextUtils
import android.view.MotionEvent
import android.view.View
import app.album.ui.ProcessTypes
import app.analytics.EventLogger
import app.avatar.repo.AnalyticsLogger
import clock.MonotonicClock
import kotlin.jvm.internal.Ref

class CompareTouchListener(
    val activity: ResultShowBaseActivity,
    val downTime: Ref.LongRef
) : android.view.View.OnTouchListener {

    override fun onTouch(view: android.view.View, event: MotionEvent): Boolean {
        var handled = false
        if (this.activity.isCompareDisabled) return handled

        // Only ACTION_DOWN returns true, which keeps the rest of the gesture coming to this
        // listener. ACTION_UP and all other actions return false.
        when (event.action) {
            android.view.MotionEvent.ACTION_DOWN -> {
                // Timestamps are kept strictly increasing
                var now = System.currentTimeMillis()
                val last = MonotonicClock.lastTime
                if (now > last) {
                    MonotonicClock.lastTime = now
                } else {
                    // The stamp becomes the later of the current time and one past the last stamp.
                    // With last at 5000 and the clock reading either 5000 or 4990, now becomes
                    // 5001.
                    now = last + 1L
                    MonotonicClock.lastTime = now
                }
                this.downTime.element = now
                val q = this.activity.compareView
                if (q != null) {
                    q.leftLabel?.visibility = View.INVISIBLE
                    q.rightLabel?.visibility = View.INVISIBLE
                    q.isComparing = true
                    // Right-to-left layouts move the line to the opposite edge
                    q.compareImageView?.setCompareLinePercent(
                        if (TextUtils.getLayoutDirectionFromLocale(
                                q.context.resources.configuration.locales.get(0)
                            ) == 1
                        ) 0.0f else 1.0f
                    )
                    q.compareImageView?.setJustShowLeft(true)
                    q.compareImageView?.setJustShowRight(true)
                }
                handled = true
                return handled
            }
            android.view.MotionEvent.ACTION_UP -> {
                // With the ad back flag set, the view's endCompare handles the reset instead of
                // the manual restore below.
                if (this.activity.hasAdBackFlag) {
                    this.activity.compareView?.endCompare()
                } else {
                    val q2 = this.activity.compareView
                    if (q2 != null) {
                        q2.leftLabel?.visibility = View.VISIBLE
                        q2.rightLabel?.visibility = View.VISIBLE
                        q2.isComparing = false
                        q2.isDragging = false
                        // The line goes back to the percent stored on the compare view, undoing
                        // the edge position set on press.
                        q2.compareImageView?.setCompareLinePercent(q2.compareLinePercent)
                        q2.compareImageView?.setJustShowLeft(false)
                        q2.compareImageView?.setJustShowRight(false)
                    }
                }
                var now = System.currentTimeMillis()
                val last = MonotonicClock.lastTime
                if (now > last) {
                    MonotonicClock.lastTime = now
                } else {
                    now = last + 1L
                    MonotonicClock.lastTime = now
                }
                // Hold length decides the events. A down at 10000 and an up at 11200 gives 1200,
                // which is logged as a press; a hold of exactly 1000 or less is logged as a click.
                if (now - this.downTime.element > 1000L) {
                    val logType = ProcessTypes.getProcessTag(this.activity.processType)
                    EventLogger.logEvent("view", "a_view_compare_click_${logType}_press", AnalyticsLogger.appContext)
                    EventLogger.logEvent("view", "a_view_compare_click_all_press", AnalyticsLogger.appContext)
                } else {
                    val logType2 = ProcessTypes.getProcessTag(this.activity.processType)
                    EventLogger.logEvent("view", "a_view_compare_click_${logType2}_click", AnalyticsLogger.appContext)
                    EventLogger.logEvent("view", "a_view_compare_click_all_click", AnalyticsLogger.appContext)
                }
                view.performClick()
                return handled
            }
            else -> return handled
        }
    }
}
