package app.ui.actions

import ai.photo.enhancer.photoclear.newprogress.d_result.ResultShowBaseActivity
import app.album.ui.ProcessTypes
import app.avatar.repo.AnalyticsLogger

/**
 * Logs save-popup tab events with the process tag and the tab log name.
 * Nothing is logged for an empty tab log name.
 */
class ResultTabLogger(
    val activity: ResultShowBaseActivity,
    val tabId: String
) {

    /**
     * An empty tab log name logs nothing. For any other name, four events record the name per
     * process, the name across all, the process total and the overall total.
     */
    fun logTab(tabLog: String) {
        if (tabLog.length > 0) {
            AnalyticsLogger.logViewSave(
                "a_view_save_pop_tab_" + ProcessTypes.getProcessTag(activity.processType) + "_" + tabLog
            )
            AnalyticsLogger.logViewSave(
                "a_view_save_pop_tab_all_" + tabLog
            )
            AnalyticsLogger.logViewSave(
                "a_view_save_pop_tab_" + ProcessTypes.getProcessTag(activity.processType) + "_all"
            )
            AnalyticsLogger.logViewSave("a_view_save_pop_tab_all_all")
        }
    }
}
