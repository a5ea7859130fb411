/*
 * Handles the two buttons of a status dialog on the processing screen. The cancel button logs
 * stage-specific and exit events, marks the activity as exited and cancels the running process
 * job. If a save request has not yet succeeded, it also clears the shared last-saved state and
 * starts a background cancel task. It then finishes the page. The keep button only logs events.
 */
package app.process2

import ai.photo.enhancer.photoclear.newprogress.c_process.NewProcessActivity
import brarelor.process.CancelTaskCoroutine
import brarelor.process.EditorScopeHolder
import brarelor.ui.StatusDialog
import app.analytics.EventLogger
import base.AppContext
import app.events.EventExtras
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch

class ExitClickListener(private val activity: NewProcessActivity) :
    StatusDialog.ActionListener {

    override fun onCancel() {
        // Report the error stage the user exits from
        when (activity.viewModelLazy.value.stage.ordinal) {
            // Ordinal 2 maps to upload events, 3 and 4 to processing events, and 5 to download
            // events. Any other stage logs no error pair.
            2 -> {
                EventLogger.logEvent("brarelor", "brarelor_process_upload_error_cancel", EventExtras)
                EventLogger.logEvent("brarelor", "brarelor_process_upload_error_all", EventExtras)
            }
            3, 4 -> {
                EventLogger.logEvent("brarelor", "brarelor_process_process_error_cancel", EventExtras)
                EventLogger.logEvent("brarelor", "brarelor_process_process_error_all", EventExtras)
            }
            5 -> {
                EventLogger.logEvent("brarelor", "brarelor_process_download_error_cancel", EventExtras)
                EventLogger.logEvent("brarelor", "brarelor_process_download_error_all", EventExtras)
            }
        }
        EventLogger.logEvent("brarelor", "brarelor_process_click_exit", EventExtras)
        EventLogger.logEvent("brarelor", "brarelor_process_click_all", EventExtras)

        activity.isExitClicked = true
        val processor = activity.viewModelLazy.value
        processor.processJob?.cancel()
        // A pending request takes priority over the current save request. A succeeded or absent
        // request skips all of the cleanup below.
        val pendingSaveRequest =
            (processor.pendingSaveRequest ?: processor.saveRequest)
        if (pendingSaveRequest != null && !pendingSaveRequest.isSuccess) {
            processor.saveRequest = null
            val processDirName = pendingSaveRequest.processDirName
            // The signed URL is taken only when the shared last-saved path belongs to this
            // request's directory, so a URL left by another request is never passed on.
            val outputUrl = synchronized(EditorScopeHolder) {
                if (EditorScopeHolder.lastSavedPath == processDirName) {
                    EditorScopeHolder.lastSignedUrl
                } else {
                    null
                }
            }
            // The shared state is cleared only if it still refers to this request, so state
            // written for another request is kept.
            synchronized(EditorScopeHolder) {
                if (EditorScopeHolder.lastSavedPath == pendingSaveRequest.processDirName) {
                    EditorScopeHolder.lastSavedPath = null
                    EditorScopeHolder.lastSignedUrl = null
                }
            }
            val processId = pendingSaveRequest.processId
            // Cancel the unfinished task in the background
            if (!processId.isNullOrEmpty() || outputUrl != null) {
                val context = AppContext.instance
                if (context != null) {
                    // The task runs on the IO dispatcher in GlobalScope, so it keeps running after
                    // the activity finishes.
                    GlobalScope.launch(Dispatchers.IO) {
                        CancelTaskCoroutine(pendingSaveRequest, context, outputUrl)
                    }
                }
            }
        }
        activity.setResult(390)
        activity.finishPage()
    }

    override fun onConfirm() {
        EventLogger.logEvent("brarelor", "brarelor_process_click_keep", EventExtras)
        EventLogger.logEvent("brarelor", "brarelor_process_click_all", EventExtras)
    }
}
