package app.beautify.panel

/**
 * The retouch panel's second job while it shows: keeps the undo/redo buttons' tint in step with
 * the editor's step state (StepChangeCollector).
 */
class PurchaseResultTask(private val panel: RetouchEditPanel) : suspend () -> Unit {

    override suspend fun invoke() {
        StepChangeCollector(panel).collectStepChange()
    }
}
