/*
 * Passes each progress value, truncated to Int, to the dialog, but only while the dialog is in
 * mode 1.
 */
package app.ui.beautydialog

import kotlinx.coroutines.flow.FlowCollector

class ProgressCollector<T>(private val dialog: BeautyModelDialog) : FlowCollector<T> {
    override suspend fun emit(value: T) {
        val percent = (value as Number).toInt()
        if (dialog.currentMode == 1) dialog.updateProgress(percent)
    }
}
