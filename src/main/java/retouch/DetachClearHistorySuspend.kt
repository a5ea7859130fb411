/*
 * Empties the manager's bitmap cache as one step of detaching.
 */
package retouch

internal class DetachClearHistorySuspend(
    private val retouchManager: RetouchManager
) {

    suspend fun invokeSuspend() {
        retouchManager.bitmapCache.clear()
    }
}
