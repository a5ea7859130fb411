/*
 * Suspending wrapper that calls the panel's requestStop with the restart flag.
 */
package app.beautify.panel

internal class StartRequestJobLambda(
    private val panel: AutoBeautifyPanel,
    private val restart: Boolean,
) : suspend () -> Unit {
    override suspend fun invoke() {
        panel.requestStop(restart)
    }
}
