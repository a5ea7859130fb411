package resultui

import ai.photo.enhancer.photoclear.newprogress.d_result.NewResultShowActivity
import dialogs.ExitAdDialog
import state.AppState

/** The exit dialog's choices: save the result, or leave the page. */
class ExitDialogListener(private val activity: NewResultShowActivity) : ExitAdDialog.Listener {
    override fun onSave() = activity.onSaveClick(false)

    override fun onExit() {
        AppState.backFromResult = true
        activity.finishPage()
    }
}
