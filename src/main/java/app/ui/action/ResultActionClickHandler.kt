package app.ui.action

import android.view.View
import brarelor.ui.ResolutionDialog

/**
 * Click on the model sheet's "1K" option (kind 2): 1K becomes the chosen resolution for the model
 * shown in the sheet.
 */
class ResultActionClickHandler(val target: Any, val kind: Int) : (View) -> Unit {
    override fun invoke(view: View) {
        val dialog = target as ResolutionDialog
        dialog.updateResolutionButtons("1K", dialog.currentPage)
    }
}
