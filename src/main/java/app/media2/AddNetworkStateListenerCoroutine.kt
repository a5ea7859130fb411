/*
 * Reads connectivity on the IO dispatcher and passes the result to
 * FaceStyleProcessingHelper.onStatusChanged. If no app context is available it returns without
 * reporting anything.
 */
package app.media2

import base.AppContext
import app.facestyle.FaceStyleProcessingHelper
import app.device.NetworkUtils as AccountNavigator
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

class AddNetworkStateListenerCoroutine {

    suspend fun run() {
        val appContext = AppContext.getContext() ?: return
        val isConnected = withContext(Dispatchers.IO) {
            AccountNavigator.isConnected(appContext)
        }
        FaceStyleProcessingHelper.onStatusChanged(isConnected)

    }
}
