package app.beautify.panel

/**
 * Runs the editor core's initial load.
 */
class PanelInitLoader(val panel: ResultParams) : suspend () -> Unit {

    /**
     * Suspends until the load finishes.
     */
    override suspend fun invoke() {
        panel.photoEditor.editorCore.load()
    }
}
