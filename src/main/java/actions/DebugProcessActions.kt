package actions

import ai.photo.enhancer.photoclear.debug.lan.DebugNewProcessActivity

/** The leave prompt's exit: the debug process page closes. */
class BackDialogCallback(private val activity: DebugNewProcessActivity) : Runnable {
    override fun run() = activity.finish()
}

/** After the completed progress has shown (kind 0): the success toast. */
class DelayedTask(private val activity: DebugNewProcessActivity, private val kind: Int) : Runnable {
    override fun run() = activity.showSuccessToast()
}
