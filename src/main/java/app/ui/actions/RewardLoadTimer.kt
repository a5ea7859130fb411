package app.ui.actions

import ai.photo.enhancer.photoclear.newprogress.d_result.ResultShowBaseActivity
import android.os.CountDownTimer
import app.album.ui.ProcessTypes
import app.analytics.EventLogger
import app.avatar.repo.AnalyticsLogger
import app.avatar.repo.RemoteConfig

/**
 * Countdown timer that stops waiting for the reward video to load.
 *
 * When it finishes for a supported process type, it logs the load
 * timeout (only if the ad was not already marked done), marks the ad
 * as done and resumes the flow without it.
 */
class RewardLoadTimer(
    millisInFuture: Long,
    val activity: ResultShowBaseActivity
) : CountDownTimer(millisInFuture, 1000) {

    override fun onTick(millisLeft: Long) {
    }

    /**
     * Other process types ignore the timeout and keep waiting for the ad.
     */
    override fun onFinish() {

        if (ProcessTypes.isNormalType(activity.processType) ||
            ProcessTypes.isSecondOfPair(activity.processType) ||
            ProcessTypes.isBeautify(activity.processType)
        ) {
            // The timeout event is logged only once per ad; if the ad already finished, no event
            // is sent. Example: a 5000 ms config timeout gives the suffix 5.
            if (!activity.interstitialDone) {
                val timeoutSec = RemoteConfig.getInstance().loadTimeoutMs / 1000
                val eventName = "rewardvideo_load_timeout_view_$timeoutSec"
                EventLogger.logEvent("rewardvideo", eventName, AnalyticsLogger.context)
            }
            // The flag is set before resuming so a later ad callback does not resume the flow a
            // second time.
            activity.interstitialDone = true
            activity.resumeAfterAd()
        }
    }
}
