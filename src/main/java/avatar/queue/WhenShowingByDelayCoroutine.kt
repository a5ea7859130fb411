/*
 * Runs the block directly, with no delay or lifecycle check.
 */
package avatar.queue

internal suspend fun whenShowingByDelayCoroutine(block: suspend () -> Unit) {
    block()
}
