/*
 * Exit sheet of the portrait result: the unlock buttons and pro entry are hidden, and exit closes
 * the sheet without notifying, then leaves.
 */
package portraitdialog

import ai.photo.enhancer.photoclear.newprogress.d_result.AiPortraitResultActivity
import android.view.View

/** Asks before leaving the portrait result: leave, or stay. */
class ExitConfirmDialog(activity: AiPortraitResultActivity, val onExit: () -> Unit) : PortraitSheetDialog(activity) {
    override fun configureButtons() {
        unlockGroup?.visibility = View.GONE
        setProStyle(false)
    }

    override fun onExitClicked() {
        // Skips onDismissed for this one dismiss; the dismiss listener sets it back to true.
        notifyDismiss = false
        dismiss()
        onExit()
    }
}
