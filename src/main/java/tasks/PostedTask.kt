package tasks

import brarelor.ui.ImeAwareDialog

/** A task posted to the UI thread; [kind] 6: the keyboard of an [ImeAwareDialog] closed, so it is dismissed. */
class PostedTask(private val target: Any, private val kind: Int) : Runnable {
    override fun run() {
        when (kind) {
            6 -> (target as ImeAwareDialog).dismiss()
        }
    }
}
