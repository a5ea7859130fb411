package app.beautify.panel

import android.view.View
import kotlinx.coroutines.flow.collectLatest

/**
 * Collector for the step-changed flow from PhotoEditor.
 * On each change, cancels any pending step job, hides the reset view,
 * resets the step state and launches a job for the new step.
 */
class StepChangedCollector(private val panel: ResultParams) {

    suspend fun collectStepChanged() {
        panel.photoEditor.editorCore.stepHistory.stepChanged.collectLatest { state ->
            panel.stepJob?.cancel()
            panel.resetView?.visibility = View.INVISIBLE
            panel.pendingStep = 0
            // Reapplies the current step index after pendingStep has been reset to 0.
            panel.updateStepIndex(panel.stepIndex, 0)
            panel.stepJob = panel.launchAction(
                ReceiveNewStepContinuation(panel, state)
            )
        }
    }

}
