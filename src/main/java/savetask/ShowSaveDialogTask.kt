package savetask

import ai.photo.enhancer.photoclear.newprogress.d_result.NewResultShowActivity

/** Opens the save sheet behind the paywall just started, unless the page already did. */
class ShowSaveDialogTask(private val kind: Int, private val activity: NewResultShowActivity, private val fromTip: Boolean?) : Runnable {
    override fun run() {
        if (!activity.pendingSaveDialog || activity.isFinishing) return
        activity.pendingSaveDialog = false
        activity.showSaveDialog(fromTip ?: false, false)
    }
}
