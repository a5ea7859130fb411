/*
 * Cancels the panel's current photo edit when invoked.
 */
package app.beautify.panel

internal class RequestStopLambda2(
    private val panel: AutoBeautifyPanel,
) : suspend () -> Unit {

    override suspend fun invoke() {
        panel.photoEditor.cancelEdit()
    }
}
