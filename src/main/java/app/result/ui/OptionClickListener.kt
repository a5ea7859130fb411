/*
 * Handles three kinds of tap by type. Cancel on a ProgressStatusDialog notifies the listener and
 * then closes the dialog. Yes on the result screen's rating ask either opens the rating dialog or
 * shows a thank-you view. Any other type hands the clicked view to the target unchanged.
 */
package app.result.ui

import ai.photo.enhancer.photoclear.newprogress.e_result.NewResultShareActivity
import android.view.View
import app.avatar.repo.AnalyticsLogger
import app.avatar.repo.RatePromptManager
import app.avatar.repo.RemoteConfig
import app.photo.actions.NoOpCallbacks
import com.my.target.r7_2

// Shared click listener; [type] selects which target it serves.
class OptionClickListener(
    val target: Any,
    val type: Int
) : View.OnClickListener {
    override fun onClick(v: View?) {
        when (type) {
            0 -> {
                val dialog = target as ProgressStatusDialog
                dialog.shown = true
                dialog.listener.onCancelClick()
                dialog.dismiss()
            }

            1 -> {
                val activity = target as NewResultShareActivity
                activity.askAnswered = true
                AnalyticsLogger.log("ask", "a_ask_choose_Y")
                activity.askView?.visibility = View.GONE
                val rateDisabled = RemoteConfig.instance.rateMode == "0"
                // The rating dialog opens only when the remote rate mode is not "0" and the user
                // has not rated yet; in every other case the thank-you view is shown instead.
                if (!rateDisabled && !RatePromptManager.getInstance(activity).hasRated()) {
                    activity.ratePromptShown = true
                    RatePromptManager.getInstance(activity)
                        .showRateDialog(activity, NoOpCallbacks(), 6, true, 3000)
                } else {
                    // Suffix example: rate mode "0" logs a_ask_Y_show_none, and an already rated
                    // user logs a_ask_Y_show_done; a_ask_Y_show_all is logged in both cases.
                    val suffix = if (RemoteConfig.instance.rateMode == "0") {
                        "_none"
                    } else if (RatePromptManager.getInstance(activity).hasRated()) {
                        "_done"
                    } else {
                        ""
                    }
                    activity.askThanksView?.visibility = View.VISIBLE
                    AnalyticsLogger.log("ask", "a_ask_Y_show$suffix")
                    AnalyticsLogger.log("ask", "a_ask_Y_show_all")
                }
            }

            else -> (target as r7_2).e(v)
        }
    }
}
