package filterui

import ai.photo.enhancer.photoclear.filters.result.FilterResultActivity
import android.view.MotionEvent
import android.view.View
import app.analytics.EventLogger
import app.avatar.repo.AnalyticsLogger

class CompareTouchListener(
    val activity: FilterResultActivity,
) : View.OnTouchListener {
    override fun onTouch(
        view: View,
        event: MotionEvent,
    ): Boolean {
        val action = event.action
        var consumed = false
        val beforeState = activity.beforeImage
        val afterState = activity.afterImage
        // Only ACTION_DOWN returns true. Claiming the down event keeps the up and cancel events of
        // that gesture coming to this listener.
        when (action) {
            MotionEvent.ACTION_DOWN -> {
                activity.cardTimerHelper.setActive(false)
                EventLogger.logEvent(
                    "filters",
                    "a_filters_view_compare",
                    AnalyticsLogger,
                )

                activity.hideOverlays()
                activity.cardTimerHelper.resultView?.visibility = View.GONE
                // A single page, or page 0 of two, shows the before image. Page 1 of two shows the
                // after image.
                if ((activity.pagerAdapter.getPageCount() == 2 && activity.viewPager?.currentItem == 0) ||
                    activity.pagerAdapter.getPageCount() == 1
                ) {
                    beforeState.value?.visibility = View.VISIBLE
                } else if (activity.pagerAdapter.getPageCount() == 2 && activity.viewPager?.currentItem == 1) {
                    afterState.value?.visibility = View.VISIBLE
                }
                consumed = true
            }

            // Cancel is handled so an interrupted press still restores the result view and hides
            // both compare images.
            MotionEvent.ACTION_UP, MotionEvent.ACTION_CANCEL -> {
                activity.cardTimerHelper.resultView?.visibility = View.VISIBLE
                beforeState.value?.visibility = View.GONE
                afterState.value?.visibility = View.GONE
            }
        }

        return consumed
    }
}
