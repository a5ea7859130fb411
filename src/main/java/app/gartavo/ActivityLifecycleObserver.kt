package app.gartavo

import androidx.lifecycle.DefaultLifecycleObserver
import androidx.lifecycle.LifecycleOwner

/**
 * Lifecycle observer of a [ResultBGartaVoController].
 * Registers the controller with the task process once while the activity is alive;
 * on destroy it marks finished and removes the task listener.
 */
class ActivityLifecycleObserver(
    val taskListener: ResultBGartaVoController,
) : DefaultLifecycleObserver {

    override fun onResume(owner: LifecycleOwner) {
        // finished is reset on each callback before the check, so a reused controller can register
        // again.
        taskListener.finished = false
        // pending makes sure only one registration happens, and a finishing or destroyed activity
        // never registers.
        if (!taskListener.pending && !taskListener.activity.isFinishing && !taskListener.activity.isDestroyed && !taskListener.finished) {
            taskListener.pending = true
            VideoFixTaskProcess.instance.addListener(taskListener)
        }
    }

    override fun onDestroy(owner: LifecycleOwner) {
        // Removing the listener on destroy stops the task process from holding on to the
        // controller.
        taskListener.finished = true
        VideoFixTaskProcess.instance.removeListener(taskListener)
    }
}
