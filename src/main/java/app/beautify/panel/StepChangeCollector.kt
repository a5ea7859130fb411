package app.beautify.panel

import kotlinx.coroutines.flow.collectLatest

/**
 * Collector for the step state flow from PhotoEditor.
 * Updates the tint of the panel's step buttons from each emitted state.
 */
class StepChangeCollector(private val panel: ResultParams) {

    suspend fun collectStepChange() {
        // collectLatest cancels the handling of an older step state when a newer one arrives.
        panel.photoEditor.editorCore.stepFlow().collectLatest { stepData ->
            val enabledTop = stepData.canUndo
            val enabledBottom = stepData.canRedo
            // The top and bottom images both follow canUndo; only the middle image follows
            // canRedo.
            panel.imageTop?.let { BaseEditPanel.setTintEnabled(it, enabledTop) }
            panel.imageMiddle?.let { BaseEditPanel.setTintEnabled(it, enabledBottom) }
            panel.imageBottom?.let { BaseEditPanel.setTintEnabled(it, enabledTop) }
        }
    }

}
