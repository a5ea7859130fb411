/*
 * Routes a click by type code: 0 handles the AskDialog positive answer, and any other code calls o
 * on a c_2 target with the negated q0. The target is cast at click time, so a mismatched code and
 * target throws ClassCastException.
 */
package app.photo.actions

import android.view.KeyEvent
import android.view.View

import app.analytics.EventLogger
import app.avatar.repo.AnalyticsLogger
import app.avatar.repo.RatePromptManager
import state.AppState

class ClickDispatcher(
    private val target: KeyEvent.Callback,
    private val type: Int
) : View.OnClickListener {

    override fun onClick(v: View) {
        when (type) {
            0 -> handleAskYesClick()
            else -> handleMediaControlClick()
        }
    }

    private fun handleAskYesClick() {
        val dialog = target as AskDialog
        // Cleared before dismiss so the dismiss listener reports that a choice was made.
        dialog.pending = false

        val listener = dialog.listener
        val choice = listener.choice

        if (choice == 100) {
            AppState.askRateChosen = true
        }

        val suffix = listener.itemSuffix
        val eventKey = "a_ask1_choose_Y_$suffix"

        EventLogger.logEvent("ask1", eventKey, AnalyticsLogger.debugEnabled)

        // Choice 102 passes through as the result code and every other choice maps to 7; only
        // choice 100 requests app review.
        val resultCode = if (choice != 102) 7 else 102
        val needAppReview = choice == 100

        RatePromptManager.showRateWithDefaults(
            listener.promptManager,
            listener.activity,
            null,
            resultCode,
            needAppReview,
            listener.requestCode,
            2
        )

        dialog.dismiss()
    }

    private fun handleMediaControlClick() {
        val view = target as androidx.media3.ui.c_2
        view.o(!view.q0)
    }
}
