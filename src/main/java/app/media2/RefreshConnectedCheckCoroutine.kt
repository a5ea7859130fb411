/*
 * Wraps the connectivity check for the given AppContext in a suspend function that runs on the
 * caller's dispatcher.
 */
package app.media2

import base.AppContext
import app.device.NetworkUtils as AccountNavigator

internal class RefreshConnectedCheckCoroutine(
    private val networkChecker: AppContext
) {
    suspend fun run(): Boolean = AccountNavigator.isConnected(networkChecker)
}
