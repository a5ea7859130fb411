/*
 * One function object that picks one of five behaviours by `kind`, casting `target` and the
 * argument to the types that branch expects. Kinds 0, 1 and 3 handle clicks: the HD upgrade on the
 * video result screen, back on the purchase screen and opening settings. Kind 2 forwards to
 * `Jc_2.g`, and any other kind logs how a job ended. Every cast is unchecked, so a wrong target or
 * argument type throws ClassCastException. The result is Unit except in kind 2, which returns what
 * `Jc_2.g` returns.
 */
package app.ui.action

import ai.photo.enhancer.photoclear.RSetting
import ai.photo.enhancer.photoclear.pages.d_iap.ABaseIapActivity
import ai.photo.enhancer.photoclear.video.d_result.AiVideoResultBActivity
import android.content.Intent
import android.view.View
import androidx.appcompat.widget.AppCompatImageView
import androidx.fragment.app.FragmentActivity
import app.analytics.EventLogger
import app.avatar.repo.AnalyticsLogger
import app.helper.StencilConfigHelper
import com.inmobi.ads.InMobiNative
import com.inmobi.media.Jc_2
import kotlinx.coroutines.Job
import log.Logger

class ClickActionFunction(@JvmField val target: Any, @JvmField val kind: Int) : (Any?) -> Any? {
    override fun invoke(p: Any?): Any? {
        when (kind) {
            // AiVideoResultBActivity - HD enhance button click
            0 -> {
                val button = p as AppCompatImageView
                val activity = target as AiVideoResultBActivity
                // The upgrade only goes ahead when `showStencilIfEligible` returns false; when it
                // returns true, no event is logged and no upgrade starts.
                if (!StencilConfigHelper.showStencilIfEligible(activity)) {
                    // `retryPending` only chooses which click event is logged; `startHdUpgrade`
                    // runs either way.
                    if (activity.retryPending) {
                        EventLogger.logEvent("video", "a_video_view_hd_retry_click", AnalyticsLogger.debugEnabled)
                    } else {
                        EventLogger.logEvent("video", "a_video_view_hd_click", AnalyticsLogger.debugEnabled)
                    }
                    activity.startHdUpgrade()
                }
            }

            // ABaseIapActivity - back button
            1 -> {
                val button = p as AppCompatImageView
                val activity = target as ABaseIapActivity
                activity.onBackPressed()
            }

            2 -> {
                // This is a nullable cast, so a null argument is passed on to `Jc_2.g` unchanged.
                val native = p as InMobiNative?
                return Jc_2.g(target as Jc_2, native)
            }

            // Home settings button click
            3 -> {
                val view = p as View
                EventLogger.logEvent("home", "a_home_set_click", AnalyticsLogger.debugEnabled)
                val activity = target as FragmentActivity
                activity.startActivity(Intent(activity, RSetting::class.java))
            }

            // Job completion: log how the refresh ended
            else -> {
                // A null cause prints as "null" through string concatenation, so a job that
                // finished normally logs "null false refreshCanceled".
                val error = p as Throwable?
                val jobHandle = target as Job
                Logger.logWithTag("forceRefreshData", error?.message + " " + jobHandle.isCancelled + " refreshCanceled")
            }
        }
        return Unit
    }
}
