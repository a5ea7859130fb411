/*
 * Handles the leave button of the process-continue dialog. It sets suppressDismiss on the host
 * before anything else and logs a leave event. It then starts the cancel call that matches the
 * activity's process type, in a background coroutine. Finally it sets a result, closes the process
 * screen and dismisses the dialog. The closing steps run whether or not a cancel was started.
 */
package app.process2

import ai.photo.enhancer.photoclear.newprogress.c_process.NewProcessActivity
import android.view.View
import app.analytics.EventLogger
import app.avatar.repo.AnalyticsLogger
import beautify2.CancelBeautifyCoroutine
import beautify2.cancelAiPortraitProcess
import beautify2.cancelColorize
import app.home.ProcessData
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch

class LeaveClickListener(
    private val host: ProcessContinueDialog,
) : View.OnClickListener {
    override fun onClick(view: View?) {
        host.suppressDismiss = true
        val listener = host.listener
        EventLogger.logEvent(
            "process",
            "process_leave_click",
            AnalyticsLogger.NONE
        )
        val activity = listener.activity
        // Each branch cancels only if the activity holds that type's model with a non-empty upload
        // path or process id; otherwise no cancel call is made. A type not listed goes straight to
        // the closing steps.
        when (activity.processType) {
            // These four types share the enhancer model and its cancel call.
            1023341, 3632424, 4331414, 5343125 -> {
                val model = activity.enhancerModel
                if (model != null && model.uploadFilePath.isNotEmpty()) {
                    // The cancels run in GlobalScope on IO, so they are not bound to the activity
                    // that is closed just below.
                    GlobalScope.launch(Dispatchers.IO) {
                        cancelEnhance(activity, model)
                    }
                }
            }

            1123341 -> {
                val model2 = activity.aiPortraitModel
                if (model2 != null && model2.processId.isNotEmpty()) {
                    GlobalScope.launch(Dispatchers.IO) {
                        cancelAiPortraitProcess(activity, model2)
                    }
                }
            }

            2134523 -> {
                val model3 = activity.beautifyModel
                if (model3 != null && model3.processId.isNotEmpty()) {
                    GlobalScope.launch(Dispatchers.IO) {
                        CancelBeautifyCoroutine(activity, model3)
                    }
                }
            }

            9434123 -> {
                val model4 = activity.colorizeModel
                if (model4 != null && model4.uploadFilePath.isNotEmpty()) {
                    GlobalScope.launch(Dispatchers.IO) {
                        cancelColorize(activity, model4)
                    }
                }
            }
        }
        // The result is set before closeProcess, the step that closes the screen.
        activity.setResult(390)
        NewProcessActivity.closeProcess(activity)
        host.dismiss()
    }
}
