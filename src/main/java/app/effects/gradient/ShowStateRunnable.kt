package app.effects.gradient

import app.result.ui.ProgressStatusDialog

/** Posted after a dialog is shown; kind 1 applies ProgressStatusDialog's state to its views. */
class ShowStateRunnable(private val target: Any, private val kind: Int) : Runnable {
    override fun run() {
        when (kind) {
            1 -> (target as ProgressStatusDialog).applyState()
        }
    }
}
