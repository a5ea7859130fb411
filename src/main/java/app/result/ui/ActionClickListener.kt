/*
 * Handles two kinds of tap by casting the stored target according to type. On a
 * ProgressStatusDialog it records the tap and routes to the retry or primary callback based on the
 * dialog's current state. On a NewResultShareActivity it marks the rating ask as answered and
 * rejected, logs the choice, hides the ask card, opens the feedback screen and clears two stored
 * prompt flag bits.
 */
package app.result.ui

import ai.photo.enhancer.photoclear.newprogress.e_result.NewResultShareActivity
import ai.photo.enhancer.photoclear.pages.feedback.FeedbackActivity
import android.view.View
import app.analytics.EventLogger
import app.avatar.repo.AnalyticsLogger
import app.avatar.repo.RatePromptManager
import state.AppState

// Shared click listener; [type] selects which target it serves.
class ActionClickListener(
    val target: Any,
    val type: Int
) : View.OnClickListener {
    override fun onClick(v: View?) {
        when (type) {
            0 -> {
                val dialog = target as ProgressStatusDialog
                dialog.shown = true
                when (dialog.state) {
                    // States 12 and 14 are the ones applyState renders with the try-again title,
                    // so the button retries there; every other state, including 10, 11 and 13,
                    // goes to onPrimaryClick.
                    12, 14 -> dialog.listener.onRetryClick()
                    else -> dialog.listener.onPrimaryClick()
                }
            }

            else -> {
                val activity = target as NewResultShareActivity
                activity.askAnswered = true
                activity.askRejected = true
                EventLogger.logEvent("ask", "a_ask_choose_N", AnalyticsLogger.debugEnabled)
                activity.askView?.visibility = View.GONE
                FeedbackActivity.startMe(activity, 18, 3000, 4)
                // Clear the pending prompt bits 4 and 2
                val prompt = RatePromptManager.getInstance(activity)
                // The XOR only runs after the bit test, so it clears just that bit; for example,
                // flags 6 become 2 here, and the next block then turns 2 into 0.
                if ((prompt.readFlags() and 4) != 0) {
                    val flags = 4 xor prompt.readFlags()
                    prompt.flags = flags
                    prompt.saveFlags(flags)
                }
                val secondPrompt = RatePromptManager.getInstance(activity)
                if ((secondPrompt.readFlags() and 2) != 0) {
                    val flags = secondPrompt.readFlags() xor 2
                    secondPrompt.flags = flags
                    secondPrompt.saveFlags(flags)
                }
                AppState.askSource = "card"
            }
        }
    }
}
