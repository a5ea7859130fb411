package app.result.ui

import android.view.View

/**
 * Click action picked by kind; kind 0 is the save pop-up's 3x size option: it becomes the selected
 * option (which disables the plain save controls), the labels are restyled and the tab is logged.
 */
class SecondOptionClickAction(private val target: Any, private val kind: Int) : (View) -> Unit {
    override fun invoke(view: View) {
        when (kind) {
            else -> {
                val dialog = target as ViewSaveDialog
                dialog.selectedOption = dialog.fileSizeLabel3x
                dialog.updateOptionSelection()
                dialog.listener.logTab("3x")
            }
        }
    }
}
