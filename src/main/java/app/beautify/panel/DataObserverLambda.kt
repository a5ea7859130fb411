package app.beautify.panel

import app.beautify.panel.BaseEditPanel as ViewUtils

/**
 * Follows the retouch history while the panel is open: on every change the undo and redo buttons
 * are tinted by whether there is a step to go back or forward to.
 */
class DataObserverLambda(private val panel: AutoOrManualBeautifyPanel) : suspend () -> Unit {
    override suspend fun invoke() {
        val history = panel.photoEditor.retouchManager.history
        history.changes.collect {
            ViewUtils.setTintEnabled(panel.views.undoButton, history.canUndo())
            ViewUtils.setTintEnabled(panel.views.redoButton, history.canRedo())
        }
    }
}
