/*
 * Runs one of four actions against a key-event callback object, picked by kind, casting the
 * callback to the screen or view that kind expects. Kinds 1 and 2 return a value (a free-trial
 * flag, a new ClipImageView), while kind 0 and the default branch act for effect and return Unit.
 * The default branch logs a series of home pro-click analytics events.
 */
package app.ui.actions

import ai.photo.enhancer.photoclear.newprogress.d_result.ResultCShowActivity
import ai.photo.enhancer.photoclear.pages.d_iap.IapAIRestoreActivity
import android.view.KeyEvent
import app.sticker2.BaseStickerView
import app.sticker2.ClipImageView
import app.avatar.repo.RemoteConfig
import app.avatar.repo.AnalyticsLogger
import app.prefs.PhotoPrefRepository
import app.payoff.tick.PayOffTickHelper
import androidx.fragment.app.FragmentActivity
import kotlin.Function0

class CallbackAction(
    val callback: KeyEvent.Callback,
    val kind: Int
) : Function0<Any?> {
    override fun invoke(): Any? {
        val argument = callback
        return when (kind) {
            0 -> {
                (argument as ResultCShowActivity).showUpgradeDialog()
                Unit
            }
            // A missing extra reads as false.
            1 -> (argument as IapAIRestoreActivity).intent.getBooleanExtra("extra_data_key_boolean_with_free_trial", false)
            2 -> ClipImageView((argument as BaseStickerView).context)
            else -> {
                val discountLevel = PayOffTickHelper.discountLevel
                // Discount level 2 yields a_home_pro_click_50, level 5 yields a_home_pro_click_60,
                // and every other level a_home_pro_click_normal.
                val eventName = "a_home_pro_click_" + (when (discountLevel) {
                    2 -> "50"
                    5 -> "60"
                    else -> "normal"
                })
                AnalyticsLogger.logHome(eventName)
                AnalyticsLogger.logHome("a_home_pro_click_" + RemoteConfig.getInstance().homeProTag())
                // The new-user event is logged only when the preferences report a new user; the
                // other three events are logged on every click, ending with the _all total.
                if (PhotoPrefRepository.getInstance(argument as FragmentActivity).isNewUser()) {
                    AnalyticsLogger.logHome("a_home_pro_click_" + RemoteConfig.getInstance().newUserProTag())
                }
                AnalyticsLogger.logHome("a_home_pro_click_all")
                Unit
            }
        }
    }
}
