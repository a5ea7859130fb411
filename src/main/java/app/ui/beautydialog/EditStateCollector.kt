/*
 * Switches the dialog from progress mode to mode 2 when the download state becomes IDLE, then
 * cancels and clears its job. Other states, or a dialog not in mode 1, are ignored.
 */
package app.ui.beautydialog

import app.model.ModelDownloadManager
import kotlinx.coroutines.flow.FlowCollector

class EditStateCollector<T>(private val dialog: BeautyModelDialog) : FlowCollector<T> {
    override suspend fun emit(value: T) {
        val state = value as ModelDownloadManager.State
        if (dialog.currentMode != 1) return
        when (state) {
            ModelDownloadManager.State.IDLE -> {
                dialog.setMode(2)
                dialog.job?.cancel(null)
                dialog.job = null
            }
            else -> Unit
        }
    }
}
