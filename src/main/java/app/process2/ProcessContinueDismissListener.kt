package app.process2

import app.analytics.EventLogger
import android.content.DialogInterface
import app.avatar.repo.AnalyticsLogger

class ProcessContinueDismissListener(
    private val dialog: ProcessContinueDialog
) : DialogInterface.OnDismissListener {

    override fun onDismiss(dialogInterface: DialogInterface?) {
        if (!dialog.suppressDismiss) {
            dialog.listener.let { click ->
                // Report the continue click
                EventLogger.logEvent("process", "process_continue_click", AnalyticsLogger.NONE)
                val actPair =
                    click.activity
                        .run {
                            pendingError
                        }
                val (b, state) =
                    actPair
                val needResume = b
                if (needResume.not() ||
                    click.activity.run {
                        hasFirstResult && isUnlocked
                    }
                ) {
                    click.activity.run {
                        isInterrupted = false
                        finishProgress()
                    }
                } else {
                    click.activity.run {
                        pendingError = Pair(false, 3)
                        showErrorDialog(state)
                    }
                }
            }
        }
        dialog.suppressDismiss = false
    }
}
