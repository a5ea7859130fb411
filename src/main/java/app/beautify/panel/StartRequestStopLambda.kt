/*
 * Suspend wrapper that calls panel.requestStop(immediate) and drops its Boolean result.
 */
package app.beautify.panel

class StartRequestStopLambda(
    private val panel: AutoOrManualBeautifyPanel,
    private val immediate: Boolean
) {
    suspend fun invoke() {
        panel.requestStop(immediate)
    }
}
