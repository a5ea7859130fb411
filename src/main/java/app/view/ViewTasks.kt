package app.view

import android.view.View

object ViewTasks {
    /** Runs [task] after the view's next layout pass, when its size is known. */
    @JvmStatic
    fun schedule(view: View, task: Runnable) {
        view.post(task)
    }
}
