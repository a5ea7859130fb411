/*
 * Clears the manager's history as the first timed detach step.
 */
package retouch

internal class DetachReleaseSuspend(
    private val retouchManager: RetouchManager
) {

    suspend fun invokeSuspend() {
        retouchManager.history.clear()
    }
}
