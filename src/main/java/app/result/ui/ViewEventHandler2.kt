/*
 * Dispatches four callbacks by kind, as the class comment lists, each casting its argument first.
 * The ResultDialog branch does the most work: it marks the activity as waiting, then starts
 * enhancement at once if an ad is ready, reports an error when offline, or otherwise switches the
 * HD dialog to its second group and starts a countdown. The Ff_2 branch returns what t7_2.a
 * returns, and the other branches return Unit.
 */
package app.result.ui

import ai.photo.enhancer.photoclear.brarelor.BrareLorActivity
import ai.photo.enhancer.photoclear.filters.result.FilterResultActivity
import ai.photo.enhancer.photoclear.view.MelvoNorView
import android.view.View
import androidx.appcompat.widget.AppCompatImageView
import app.analytics.EventLogger
import app.avatar.repo.AnalyticsLogger
import app.ui2.ResultDialog
import com.inmobi.media.Ff_2
import com.inmobi.media.gi
import com.inmobi.media.t7_2
import kotlin.Function1

/**
 * kind 0 expects an ActionPanel, 1 a ResultDialog, 2 an Ff_2 with a gi argument, any other value
 * an BrareLorActivity.
 */
class ViewEventHandler2(val target: Any, val kind: Int) : Function1<Any?, Any?> {
    override fun invoke(p1: Any?): Any? {
        when (kind) {
            0 -> {
                p1 as MelvoNorView
                (target as ActionPanel).presenter.onFaceClick()
                return Unit
            }
            1 -> {
                p1 as View
                (target as ResultDialog).listener.let {
                    val activity = it.value as FilterResultActivity
                    // isWaitingForAdDialog is set first and cleared only on the offline path, so
                    // it stays set on the ready and countdown paths.
                    activity.isWaitingForAdDialog = true
                    if (provider.AdManager.isAdReady()) {
                        // needShowRewardDialog is used up once: it is cleared as
                        // waitingForAdResult is set, so later ready taps go straight to
                        // enhancement.
                        if (activity.needShowRewardDialog) {
                            activity.needShowRewardDialog = false
                            activity.waitingForAdResult = true
                        }
                        // Enhancement starts before the HD dialog is dismissed, and a null
                        // hdDialog means nothing is dismissed.
                        activity.startEnhance(true, null)
                        activity.hdDialog?.dismiss()
                    } else {
                        // Connectivity is checked only when no ad is ready, so a ready ad is used
                        // even without a network connection.
                        if (!app.device.NetworkUtils.isNetworkConnected(activity)) {
                            activity.showErrorDialog(0, 0)
                            activity.isWaitingForAdDialog = false
                        } else {
                            // A null hdDialog stays null through the cast, and every safe call
                            // below then skips, but the countdown still starts.
                            val dialog = activity.hdDialog as ResultDialog?
                            dialog?.groupOne?.visibility = View.GONE
                            dialog?.label?.visibility = View.GONE
                            dialog?.groupTwo?.visibility = View.VISIBLE
                            activity.startCountdown(false)
                        }
                    }
                    return Unit
                }
            }
            2 -> {
                return t7_2.a(target as Ff_2, p1 as gi)
            }
            else -> {
                p1 as AppCompatImageView
                BrareLorActivity.Launcher.let {
                    (target as BrareLorActivity).promptInputField()?.setText("")
                    // The delete event is logged whether or not promptInputField returned a field
                    // to clear.
                    EventLogger.logEvent("brarelor", "brarelor_prompt_delete", AnalyticsLogger.NONE)
                    return Unit
                }
            }
        }
    }
}
