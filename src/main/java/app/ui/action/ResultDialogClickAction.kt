package app.ui.action

import android.view.View
import brarelor.ui.ResolutionDialog

/**
 * Click on the model sheet's "2K" option (kind 4): 2K becomes the chosen resolution for the model
 * shown in the sheet.
 */
class ResultDialogClickAction(val target: Any, val kind: Int) : (View) -> Unit {
    override fun invoke(view: View) {
        val dialog = target as ResolutionDialog
        dialog.updateResolutionButtons("2K", dialog.currentPage)
    }
}
