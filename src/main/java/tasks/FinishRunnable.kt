package tasks

import android.app.Activity

/** Finishes the activity later, unless it is already finishing. */
class FinishRunnable(val activity: Activity, val kind: Int) : Runnable {
    override fun run() {
        if (!activity.isFinishing) {
            activity.finish()
        }
    }
}
