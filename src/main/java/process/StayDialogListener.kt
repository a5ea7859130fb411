package process

import ai.photo.enhancer.photoclear.newprogress.c_process.NewProcessActivity
import editortip.EditorTipDialog

/**
 * The AI editor run's stay sheet: choosing to stay takes the screen out of its interrupted state,
 * so progress and tips carry on.
 */
class StayDialogListener(private val activity: NewProcessActivity) : EditorTipDialog.Listener {
    override fun onConfirm() {
        activity.isInterrupted = false
    }
}
