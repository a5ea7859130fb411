/*
 * Lambda keyed by actionId. Action 0 logs the avatar generate show event once per pendingShow
 * flag. Action 1 picks the IapNewUserEActivity handler from the switch state. Action 2 logs
 * renew-click events and launches the renew offer. Any other id forwards to Z_2.a.
 */
package avatar.queue

import ai.photo.enhancer.photoclear.EntranceMainActivity
import ai.photo.enhancer.photoclear.RCustomSwitch
import ai.photo.enhancer.photoclear.pages.d_iap.IapNewUserEActivity
import androidx.appcompat.widget.AppCompatTextView
import app.analytics.EventLogger
import app.avatar.repo.AnalyticsLogger
import app.dialog.DiscountDialog
import com.inmobi.media.W_2
import com.inmobi.media.Z_2

class SwitchActionHandler(
    private val target: Any,
    private val actionId: Int
) : Function1<Any?, Any?> {

    override fun invoke(param: Any?): Any? {
        when (actionId) {
            0 -> {
                // A null Boolean returns Unit without touching pendingShow, so the flag waits for
                // a non-null value.
                val isShow = param as Boolean? ?: return Unit
                val s = target as PrefStore
                // pendingShow is cleared even when isShow is false, so the event is logged at most
                // once each time the flag is set.
                if (s.pendingShow) {
                    if (isShow) {
                        s.logAvatarEvent("a_avatar_line_generate_show")
                    }
                    s.pendingShow = false
                }
                return Unit
            }
            1 -> {
                val textView = param as AppCompatTextView
                val activity = target as IapNewUserEActivity
                val sw = activity.switchView.value as RCustomSwitch?
                if (sw != null && sw.isChecked) {
                    activity.handleSwitchOn(false)
                } else {
                    activity.handleSwitchOff()
                }
                return Unit
            }
            2 -> {
                val textView = param as AppCompatTextView
                val listener = (target as DiscountDialog).listener
                EventLogger.logContent("iap", "a_iap_prorenew_click", AnalyticsLogger)
                EventLogger.logContent("iap", "a_iap_continue_all", AnalyticsLogger)
                val activity = listener.activity
                // isBackBuy is cleared on the listener's activity before the renew offer is
                // launched from it.
                activity.isBackBuy = false
                EntranceMainActivity.launchRenewOffer(activity)
                return Unit
            }
            else -> {
                // Unlike the other branches, this one returns whatever Z_2.a returns instead of
                // Unit.
                return Z_2.a(target as Z_2, param as W_2)
            }
        }
    }
}
