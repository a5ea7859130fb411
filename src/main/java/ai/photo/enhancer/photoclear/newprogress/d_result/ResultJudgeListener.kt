/*
 * Turns judge UI callbacks from the result page into analytics events.
 */
package ai.photo.enhancer.photoclear.newprogress.d_result

import app.analytics.EventLogger
import app.media2.JudgeHelper
import app.avatar.repo.AnalyticsLogger

class ResultJudgeListener(private val activity: AiPortraitResultActivity) :
    JudgeHelper.JudgeListener {

    override fun onStateChanged(state: Boolean) {
        // Nothing is logged without a current stencil; otherwise four events cover each pairing of
        // this choice or all choices with this stencil or all stencils.
        val id = activity.currentStencil ?: return
        val type = if (state) "like" else "dislike"
        AnalyticsLogger.log("a_face_view_feedback_click_${type}_${id.stencilId}")
        AnalyticsLogger.log("a_face_view_feedback_click_all_${id.stencilId}")
        AnalyticsLogger.log("a_face_view_feedback_click_${type}_all")
        AnalyticsLogger.log("a_face_view_feedback_click_all_all")
    }

    override fun onGuideDismissed() {
        EventLogger.logEvent("face_view", "a_face_view_guide_show", AnalyticsLogger.context)
    }

    override fun onHighlight(isGuide: Boolean) {
        // Only guide highlights are logged.
        if (isGuide) {
            EventLogger.logEvent("face_view", "a_face_view_feedback_show", AnalyticsLogger.context)
        }
    }
}
