/*
 * On every focus change of the watched view, refreshes the generate button, and logs a prompt-add
 * analytics event only when focus is gained.
 */
package app.brarelor.callbacks

import ai.photo.enhancer.photoclear.brarelor.BrareLorActivity
import android.view.View
import app.analytics.EventLogger
import app.avatar.repo.AnalyticsLogger

class PromptFocusListener(
    private val activity: BrareLorActivity
) : View.OnFocusChangeListener {
    override fun onFocusChange(view: View?, hasFocus: Boolean) {
        activity.updateGenerateButton()
        if (hasFocus) {
            EventLogger.logEvent("brarelor", "brarelor_prompt_add", AnalyticsLogger.instance)
        }
    }
}
