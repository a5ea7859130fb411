package app.beautify.panel

/**
 * Forwards a state change to the panel's step index update.
 */
class StepIndexListener(val panel: ResultParams) : BaseEditPanel.StateListener {

    override fun onStateChanged(state: Int) {
        // Passes 0 as the second argument every time.
        panel.updateStepIndex(state, 0)
    }

}
