package app.beautify.panel

/**
 * Forwards a state change to the panel's step index update.
 */
class StepIndexListenerAlt(val panel: ResultParams) : BaseEditPanel.StateListener {

    override fun onStateChanged(state: Int) {
        // Identical behavior to StepIndexListener.
        panel.updateStepIndex(state, /*delayMs=*/0)
    }
}
