package app.restore.result

import ai.photo.enhancer.photoclear.restore.c_result.RestoreResultActivity
import app.analytics.EventLogger
import app.enhance.processor.FilterResultProcessor
import app.enhance.request.EnhanceRequest
import state.EnhanceState
import app.ui2.HdFilterDialog
import app.avatar.repo.AnalyticsLogger

/**
 * A listener that handles the upgrade (to HD) action from the popup dialog.
 * It logs an event, starts the enhance task, shows the processing state,
 * and then dismisses the dialog.
 */
internal class HdPopupClickListener(
    private val activity: RestoreResultActivity,
) : HdFilterDialog.Listener {

    /** The HD popup in its default mode shows only the result area, whose tap is onFirst. */
    override fun onFirst() = onUpgrade()

    override fun onSecond() = onDismiss()

    /**
     * The event is tracked even when there is no current item.
     */
    fun onUpgrade() {
        RestoreResultActivity.trackViewEvent("hdpop_click")
        val currentItem = activity.getResultAdapter().currentItem()
        // Without a current item, no enhance task is started, but the dialog is still dismissed.
        currentItem?.let { item ->
            val filePath = item.restoreFilePath
            val taskManager = activity.lifecycleHelper.value as FilterResultProcessor<EnhanceRequest.HdParams, Any>
            // The HD run of the restore result goes through the screen's HD processor.
            val params = EnhanceRequest.HdParams()
            taskManager.onLoadSourceMedia(activity, EnhanceState.SourceMedia.FilePath(filePath), false, params)
            activity.showProcessingState()

            EventLogger.logEvent("process", "process_show_airestore_hd", AnalyticsLogger.debugEnabled)
            EventLogger.logEvent("process", "process_show_all", AnalyticsLogger.debugEnabled)
        }
        // Dismissed in both branches, so the popup always closes.
        activity.progressHelper?.dismiss()
    }

    fun onDismiss() {
        // No-op
    }
}
