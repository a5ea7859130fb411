package retouch

import edit.EditHistory

/** Told which retouch history entry is shown after an undo or a redo. */
interface HistoryListener {
    fun onStepChanged(entry: EditHistory.Entry)
}
