/*
 * Runs the native detach block on the main dispatcher and reports an empty result once that block
 * has finished.
 */
package retouch

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

internal class DetachNativeSuspend(
    private val startTime: Long,
    private val retouchManager: RetouchManager
) {

    suspend fun invokeSuspend(): RetouchManager.TaskResult? {
        withContext(Dispatchers.Main) {
            DetachNativeBlockSuspend(retouchManager).invokeSuspend()
        }
        return RetouchManager.TaskResult.EmptyResult
    }
}
