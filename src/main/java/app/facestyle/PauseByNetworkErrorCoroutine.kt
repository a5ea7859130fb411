/*
 * Pauses processing after a network error. If the given job is still active, it is cancelled and
 * its completion handler runs `ViewActionHandler` with the saved data; otherwise `runLoop`
 * restarts at status 3.
 */
package app.facestyle

import app.result.ui.ViewActionHandler
import kotlinx.coroutines.Job

internal suspend fun pauseByNetworkError(pauseSession: Job?) {
    val lastSession = pauseSession
    // Nothing happens while the status is 4.
    if (FaceStyleProcessingHelper.currentStatus == 4) return

    val lastProcessData = FaceStyleProcessingHelper.loadLastProcessData()
    // Without saved process data there is nothing to pause or restart.
    lastProcessData ?: return

    if (lastSession == null || !lastSession.isActive) {
        FaceStyleProcessingHelper.runLoop(lastProcessData.processId, 3, false)
        return
    }

    // The handler is registered before cancelling, so it receives the cancellation cause.
    lastSession.invokeOnCompletion { ViewActionHandler(lastProcessData, 2)(it) }
    lastSession.cancel(null)
}
