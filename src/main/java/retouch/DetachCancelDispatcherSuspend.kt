/*
 * Cancels the manager's task queue as one timed detach step.
 */
package retouch

internal class DetachCancelDispatcherSuspend(
    private val retouchManager: RetouchManager
) {

    suspend fun invokeSuspend() {
        retouchManager.taskQueue.cancel()
    }
}
