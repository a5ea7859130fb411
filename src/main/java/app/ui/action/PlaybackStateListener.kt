/*
 * Reacts to player state changes on the video result screen, handling only state 3 and ignoring
 * all others. On that state it stops the loading indicators, hides the hint or launches an enhance
 * guide depending on a stored flag, and logs how long loading took.
 */
package app.ui.action

import ai.photo.enhancer.photoclear.video.d_result.AiVideoResultBActivity
import android.view.View
import androidx.lifecycle.lifecycleScope
import androidx.media3.effect.t0_2
import app.analytics.EventLogger
import app.avatar.repo.AnalyticsLogger
import app.prefs.PhotoPrefRepository
import com.airbnb.lottie.LottieAnimationView
import kotlinx.coroutines.launch
import app.ads5.MediaPlayer2
import app.device.PreferenceKeys

class PlaybackStateListener(val activity: AiVideoResultBActivity) : MediaPlayer2.Listener {

    override fun onPlaybackStateChanged(state: Int) {
        when (state) {
            3 -> {
                activity.loadingView?.visibility = View.GONE
                val progressAnimation: LottieAnimationView? = activity.progressAnimation
                progressAnimation?.cancelAnimation()
                val prefs = PhotoPrefRepository.getInstance(activity)
                // the flag is read from storage once and cached afterwards
                if (prefs.isExportDone == null) {
                    prefs.isExportDone = t0_2.a(PreferenceKeys, prefs.context, "pb_hsvreg", false)
                }
                // A flag that is still null after the lookup counts as false, so the guide is
                // launched.
                if (prefs.isExportDone ?: false) {
                    activity.hintView?.visibility = View.GONE
                } else {
                    // The job runs in the activity's lifecycle scope, so it is cancelled when the
                    // activity is destroyed, and its handle is kept in pendingJob.
                    activity.pendingJob =
                        activity.lifecycleScope.launch { MayShowEnhanceGuideCoroutine(activity).run() }
                }

                // loading time in buckets of ten seconds
                val interval = (((System.currentTimeMillis() - activity.startTime) / 1000) / 10).toInt()
                // For example, 25,300 ms since startTime is 25 seconds, which falls in bucket 2
                // and logs a_video_view_loading_2.
                EventLogger.logEvent(
                    "video",
                    "a_video_view_loading_$interval",
                    AnalyticsLogger.isDebug
                )
            }
        }
    }
}
