/*
 * A single lambda class serves three click actions chosen by actionId. In each case, target and
 * param are cast to the type that action expects, and a mismatch throws ClassCastException. Action
 * 0 sends a back press to the PrefStore's host activity. Action 1 closes the pro-renew discount
 * dialog with analytics and a PayOffTickHelper state switch. Any other id handles the credits
 * dialog's other-plans option.
 */
package avatar.queue

import android.view.View
import androidx.appcompat.widget.AppCompatImageView
import androidx.appcompat.widget.LinearLayoutCompat
import app.analytics.EventLogger
import app.avatar.repo.AnalyticsLogger
import app.dialog.DiscountDialog as ProRenewDialog
import ai.photo.enhancer.photoclear.brarelor.BrareLorActivity
import app.iap2.EventNames
import app.payoff.tick.PayOffTickHelper
import brarelor.ui.CreditsDialog
import log.Logger
import tracking.EventTracker

class ClickActionHandler(
    private val target: Any,
    private val actionId: Int
) : Function1<Any?, Any?> {

    override fun invoke(param: Any?): Any? {
        when (actionId) {
            0 -> {
                val view = param as AppCompatImageView
                (target as PrefStore).hostActivity()?.onBackPressed()
                return Unit
            }
            1 -> {
                val view = param as View
                val dialog = target as ProRenewDialog
                val listener = dialog.listener
                // With no listener, no events are logged and only the dialog's own dismiss below
                // runs.
                if (listener != null) {
                    val eventName = EventNames.eventNameFor(35)
                    // Tracking is skipped when the event name for id 35 is empty or EventLogger
                    // has no application yet.
                    if (eventName.isNotEmpty()) {
                        val app = EventLogger.application
                        if (app != null) {
                            EventTracker.track(app, eventName, "", "")
                        }
                    }

                    AnalyticsLogger.logIap("a_iap_prorenew_back_click_all")
                    AnalyticsLogger.logIap("a_iap_prorenew_back_click_close")
                    AnalyticsLogger.logIap("a_iap_prorenew_close")
                    // While the state is already 6, the timer cancel, log and refresh are skipped,
                    // so repeated closes do not repeat them.
                    if (PayOffTickHelper.state != 6) {
                        EventLogger.logContent("iap", "a_iap_pro_show", AnalyticsLogger)
                        PayOffTickHelper.renewTimer?.cancel()
                        PayOffTickHelper.renewTimer = null
                        Logger.log("PayOffTickHelper", "updateShowSubRenew")
                        PayOffTickHelper.state = 6
                        PayOffTickHelper.refresh()
                    }
                    // The listener's activity dismisses its own proRenewDialog and notifies its
                    // iapController, in addition to this dialog being dismissed below.
                    val activity = listener.activity
                    activity.proRenewDialog?.dismiss()
                    activity.iapController.onDialogDismissed()
                }
                dialog.dismiss()
                return Unit
            }
            else -> {
                val view = param as LinearLayoutCompat
                EventLogger.logContent("brarelor", "brarelor_creditslack_otherplans", AnalyticsLogger)
                val listener = (target as CreditsDialog).callbacks
                // The credit detail opens only when the callbacks' activity is a BrareLorActivity.
                // The dialog closes either way.
                listener?.let { cb -> (cb.activity as? BrareLorActivity)?.openCreditDetail() }
                (target as CreditsDialog).close()
                return Unit
            }
        }
    }
}
