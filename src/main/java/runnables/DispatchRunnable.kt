/*
 * Runnable that picks one action by kind: 0 forwards to a PlaybackListener, 1 logs the language
 * screen's show events, and any other value shows a ScaleRulerLayout's marks text. target is cast
 * to whatever type kind expects, so a mismatched pair throws ClassCastException when run.
 */
package runnables

import ai.photo.enhancer.photoclear.commonlib.base.base.BaseActivity
import ai.photo.enhancer.photoclear.pages.a_splash.language.LanguageSelectActivity
import app.analytics.EventLogger
import playback.PlaybackListener
import app.avatar.repo.AnalyticsLogger
import scale.ScaleRulerLayout
import state.AppState

// Runs one of several actions on [target], chosen by [kind].
class DispatchRunnable(
    private val target: Any,
    private val kind: Int,
) : Runnable {
    override fun run() {
        when (kind) {
            0 -> {
                (target as PlaybackListener).handlePendingUpdate()
            }
            1 -> {
                // Both checks require resumed, so a run while the activity is paused leaves the
                // pending flags set for a later run.
                val activity: BaseActivity = target as LanguageSelectActivity
                // Each event is logged at most once, and only while the activity is resumed.
                if (activity.resumed && AppState.pendingLanguageShowLog) {
                    AppState.pendingLanguageShowLog = false
                    EventLogger.logEvent("language", "language_show", AnalyticsLogger.debugEnabled)
                }
                if (activity.resumed && AppState.pendingLanguageAdShowLog) {
                    AppState.pendingLanguageAdShowLog = false
                    EventLogger.logEvent("language", "language_ad_show", AnalyticsLogger.debugEnabled)
                }
            }
            else -> {
                (target as ScaleRulerLayout).showUpMarksText()
            }
        }
    }
}
