/*
 * When run, forwards the connection status captured at construction to
 * NetworkStatusHelper.notifyStatus.
 */
package app.media2

internal class RefreshNetworkStateCoroutine(
    private val helper: NetworkStatusHelper,
    private val isConnected: Boolean
) {
    suspend fun run() {
        helper.notifyStatus(isConnected)
    }
}
