package app.tasks3

import brarelor.ui.ResolutionDialog

/** Posted when the user touches a list; [kind] 5: the resolution sheet's pending scroll hint is dropped. */
class TouchActionRunnable(private val target: Any, private val kind: Int) : Runnable {
    override fun run() {
        when (kind) {
            5 -> (target as ResolutionDialog).clearPendingCallbacks()
        }
    }
}
