/*
 * Runs a countdown that ticks every second but acts only when it finishes, branching on the result
 * activity's resultMode. Modes 100 and 101 may log an analytics event, then set needsRefresh and
 * hand off to handlePendingResult. Mode 102 shows the network error dialog, logs an event and
 * notifies unlockDialog of the timeout. Any other mode does nothing.
 */
package ai.photo.enhancer.photoclear.process.f_a_result

import a.StringBuilderHelper
import app.request.StringDecoder
import a.StringMixer
import android.os.CountDownTimer
import b6.Analytics
import i.AppConfig
import log.Logger

class CountdownTimer(millis: Long, private val activity: ResultShowActivity) :
    CountDownTimer(millis, 1_000) {

    override fun onFinish() {
        when (activity.resultMode) {
            100, 101 -> {

                // needsRefresh guards the event, so a later finish with the flag already set skips
                // logging but still calls handlePendingResult.
                if (!activity.needsRefresh) {
                    // The event text embeds the mode label and the elapsed time from AppConfig
                    // divided by 1000.
                    val action = StringDecoder.decode("", "") + ResultShowActivity.getModeLabel(activity) +
                            StringDecoder.decode("", "") +
                            AppConfig.Companion.getInstance().getElapsedTime() / 1000
                    val eventName = StringMixer.combine("", "", action, "", "")

                    // This extra event, built through StringBuilderHelper, is sent only when
                    // Logger is enabled; the plain event below is always sent.
                    if (Logger.enabled) Analytics.logEvent(
                        Analytics.Instance, eventName,
                        StringBuilderHelper.build("", "", StringBuilder(), action), null, 0L, 12
                    )

                    Analytics.logEvent(Analytics.Instance, eventName, action, null, 0L, 12)
                }

                activity.needsRefresh = true
                activity.handlePendingResult()
            }

            102 -> {
                activity.showNetworkErrorDialog()
                val action = StringDecoder.decode("", "") +
                        ResultShowActivity.getModeLabel(activity) +
                        StringDecoder.decode("", "") + AppConfig.Companion.getInstance().getElapsedTime() / 1000

                val eventName = StringMixer.combine("", "", action, "", "")

                if (Logger.enabled) Analytics.logEvent(
                    Analytics.Instance, eventName,
                    StringBuilderHelper.build("", "", StringBuilder(), action), null, 0L, 12
                )

                Analytics.logEvent(Analytics.Instance, eventName, action, null, 0L, 12)
                activity.unlockDialog?.onTimeout()
            }

            else -> {}
        }
    }

    override fun onTick(millisUntilFinished: Long) {

    }
}
