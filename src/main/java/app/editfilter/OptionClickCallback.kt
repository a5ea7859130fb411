/*
 * Click handler whose action depends on kind: open the perspective step in the photo editor, log a
 * click and show the rate prompt from settings, or forward a text click to an AlbumAdapter's
 * listener. No branch uses the argument passed to invoke.
 */
package app.editfilter

import ai.photo.enhancer.photoclear.newprogress.d_edit.PhotoEditActivity
import ai.photo.enhancer.photoclear.pages.b_main.SettingActivity
import app.analytics.EventLogger
import app.avatar.repo.AnalyticsLogger
import app.avatar.repo.RatePromptManager
import app.photo.adapter.AlbumAdapter
import editor.step.StepType

class OptionClickCallback(
    val target: Any,
    val kind: Int
) : Function1<Any?, Unit> {
    override fun invoke(arg: Any?) {
        when(kind) {
            // The check isSelected != true treats a missing option view as unselected, so the step
            // is selected and shown unless the view exists and is already selected.
            0    -> if ((target as PhotoEditActivity).perspectiveOptionView()?.isSelected != true) {
                target.selectEditStep(StepType.PERSPECTIVE)
                target.showEditStep(StepType.PERSPECTIVE)
            }
            1    -> with(target as SettingActivity) {
                EventLogger.logEvent("set", "a_set_rate_click", AnalyticsLogger)
                RatePromptManager.showRateWithDefaults(RatePromptManager.getInstance(this), this, null, 5, false, 0, 26)
            }
            else -> ((target as AlbumAdapter).listener as AlbumAdapter.Listener).onTextClick()
        }
    }
}
