package tasks

import android.app.Activity

/**
 * Finishes the activity later, unless it is already finishing. Also a callback (invoke), as the
 * AI video result page's HD offer hands it to VideoFixTaskProcess.trySetTaskNotShow.
 */
class FinishRunnable(val activity: Activity, val kind: Int) : Runnable, () -> Unit {
    override fun run() {
        if (!activity.isFinishing) {
            activity.finish()
        }
    }

    override fun invoke() = run()
}
