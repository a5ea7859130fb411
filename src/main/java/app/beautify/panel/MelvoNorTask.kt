package app.beautify.panel

/**
 * The retouch panel's job while it shows: follows the editor's step changes (StepChangedCollector)
 * until the panel pauses and cancels it.
 */
class MelvoNorTask(private val panel: RetouchEditPanel) : suspend () -> Unit {

    override suspend fun invoke() {
        StepChangedCollector(panel).collectStepChanged()
    }
}
