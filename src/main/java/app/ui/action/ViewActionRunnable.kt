/*
 * A Runnable that picks one of five actions by `kind` for its `target`. Kind 0 closes the video
 * result screen after a report. Kind 2 passes a communicator message to the messaging service.
 * Kind 3 adjusts the subscription info layout after measurement. Any other kind clears a
 * resolution dialog's pending callbacks. Kind 1 only walks a fragment manager's fragments.
 */
package app.ui.action

import ai.photo.enhancer.photoclear.R
import ai.photo.enhancer.photoclear.pages.sub.SubInfoActivity
import ai.photo.enhancer.photoclear.video.d_result.AiVideoResultBActivity
import brarelor.ui.ResolutionDialog
import android.view.View
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.fragment.app.FragmentManager
import app.analytics.EventLogger
import app.avatar.repo.AnalyticsLogger
import app.subscribe.ScrollVisibilityListener
import com.applovin.impl.communicator.CommunicatorMessageImpl
import com.applovin.impl.communicator.MessagingServiceImpl

class ViewActionRunnable(@JvmField val target: Any, @JvmField val kind: Int) : Runnable {
    override fun run() {
        when (kind) {
            // AiVideoResultBActivity - hide the report result view and finish the activity
            0 -> {
                val activity = target as AiVideoResultBActivity
                activity.doneButton?.visibility = View.GONE
                EventLogger.logEvent("video", "a_video_view_report_close", AnalyticsLogger.debugEnabled)
                activity.finish()
            }

            1 -> {
                val owner = target as FragmentManager
                for (entry in owner.fragments) {
                    entry::class.java
                }
            }

            // CommunicatorMessageImpl - dispatch message
            2 -> {
                val msg = target as CommunicatorMessageImpl
                MessagingServiceImpl.d(msg)
            }

            // SubInfoActivity - when the spacer is too short, let the scroll view take the free height
            3 -> {
                val activity = target as SubInfoActivity
                // A missing or unmeasured spacer counts as 0, so it is treated as too short.
                val spacerHeight = activity.spacer.value?.measuredHeight ?: 0
                val minHeight = activity.resources.getDimensionPixelOffset(R.dimen.sub_info_baby_height)
                if (spacerHeight < minHeight) {
                    val scrollView = activity.scrollView.value
                    if (scrollView != null) {
                        val params = scrollView.layoutParams as ConstraintLayout.LayoutParams
                        // A height of 0 in ConstraintLayout means "match constraints", so the
                        // scroll view stretches to fill the space between its constraints.
                        // Reassigning `layoutParams` makes the change take effect.
                        params.height = 0
                        scrollView.layoutParams = params
                    }
                    // The scroll listener is attached only in this short-spacer case.
                    activity.scrollView.value?.setOnScrollChangeListener(
                        ScrollVisibilityListener(activity)
                    )
                }
            }

            // ResolutionDialog - clear pending callbacks
            else -> {
                val dialog = target as ResolutionDialog
                dialog.clearPendingCallbacks()
            }
        }
    }
}
