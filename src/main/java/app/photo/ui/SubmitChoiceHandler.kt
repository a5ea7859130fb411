/*
 * Handles a report submission: logs one event per chosen tag plus two summary events, then asks
 * the view model to report the selected result id.
 */
package app.photo.ui

import ai.photo.enhancer.photoclear.avatar.d_result.AvatarStyleResultActivity

class SubmitChoiceHandler(
    private val activity: AvatarStyleResultActivity,
    private val selectedId: Long
): (List<String>) -> Unit {

    override fun invoke(tags: List<String>) {
        tags.forEach {
            AvatarStyleResultActivity.logEvent("a_avatar_view_report_choose_$it")
        }
        AvatarStyleResultActivity.logEvent("a_avatar_view_report_choose_all")
        AvatarStyleResultActivity.logEvent("a_avatar_view_report_submit")
        // The report is sent even when no tags were chosen.
        activity.viewModel.reportResult(selectedId)
    }
}
