package app.result.ui

import android.view.View

/**
 * Click action picked by kind; kind 0 is the save pop-up's 1x size option: it becomes the selected
 * option, the labels are restyled and the tab is logged.
 */
class ViewCallbackAction(private val target: Any, private val kind: Int) : (View) -> Unit {
    override fun invoke(view: View) {
        when (kind) {
            else -> {
                val dialog = target as ViewSaveDialog
                dialog.selectedOption = dialog.fileSizeLabel1x
                dialog.updateOptionSelection()
                dialog.listener.logTab("1x")
            }
        }
    }
}
