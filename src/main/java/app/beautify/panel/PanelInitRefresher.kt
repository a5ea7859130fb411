package app.beautify.panel

/**
 * Reloads the editor core's state.
 */
class PanelInitRefresher(val panel: ResultParams) : suspend () -> Unit {

    /**
     * Suspends until the reload finishes.
     */
    override suspend fun invoke() {
        panel.photoEditor.editorCore.reload()
    }
}
