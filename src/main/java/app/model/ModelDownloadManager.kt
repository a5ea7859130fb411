package app.model

import kotlinx.coroutines.flow.MutableStateFlow

/**
 * Download state of the on-device beautify model. The beauty model dialog
 * (app.ui.beautydialog) shows [progress] as a percentage (0..100) and leaves its progress mode
 * when [state] falls back to [State.IDLE].
 */
object ModelDownloadManager {
    /** Download progress in percent. */
    val progress = MutableStateFlow(0f)

    val state = MutableStateFlow(State.IDLE)

    enum class State { IDLE, DOWNLOADING }
}
