/*
 * Passes a retry dialog's choice back to the result activity's export handler with the same source
 * and target paths, flagging retry as true and close as false.
 */
package result

import ai.photo.enhancer.photoclear.brarelor.result.BrareLorResultActivity
import ai.photo.enhancer.photoclear.video.RetryDialog

class ExportResultListener(
    private val activity: BrareLorResultActivity,
    private val sourcePath: String,
    private val targetPath: String
) : RetryDialog.RetryListener {
    override fun onClose() {
        activity.handleExportResult(sourcePath, targetPath, false)
    }

    override fun onRetry() {
        activity.handleExportResult(sourcePath, targetPath, true)
    }
}
