package app.restore.result

import ai.photo.enhancer.photoclear.restore.c_result.RestoreResultActivity
import app.analytics.EventLogger
import enhance.EnhanceQuality
import enhance.EnhanceSource
import enhancerequest.EnhanceRequest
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

    /**
     * The event is tracked even when there is no current item.
     */
    override fun onUpgrade() {
        RestoreResultActivity.trackViewEvent("hdpop_click")
        val currentItem = activity.resultAdapter.currentItem()
        // Without a current item, no enhance task is started, but the dialog is still dismissed.
        currentItem?.let { item ->
            val filePath = item.restoreFilePath
            val taskManager = activity.enhanceTaskManager.value
            val modelId = activity.currentRestoreModel()?.modelId
            // HD quality with the default source; modelId may be null.
            val params = EnhanceRequest.Params(EnhanceQuality.HD, EnhanceSource.DEFAULT)
            taskManager.startEnhance(activity, filePath, modelId, params)
            activity.showProcessingState()

            EventLogger.logEvent("process", "process_show_airestore_hd", AnalyticsLogger.debugEnabled)
            EventLogger.logEvent("process", "process_show_all", AnalyticsLogger.debugEnabled)
        }
        // Dismissed in both branches, so the popup always closes.
        activity.progressHelper?.dismiss()
    }

    override fun onDismiss() {
        // No-op
    }
}
