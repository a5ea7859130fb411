/*
 * Waits five seconds, then runs FaceStyleProcessingHelper's check and refresh; cancelling during
 * the wait skips the refresh.
 */
package ai.photo.enhancer.photoclear

import app.facestyle.FaceStyleProcessingHelper
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.delay

internal class InitViewCoroutine : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        delay(5000)
        FaceStyleProcessingHelper.checkAndRefresh()
    }
}
