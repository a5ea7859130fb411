/*
 * A suspend block that switches to the main dispatcher, runs the callback there and returns once
 * it finishes; the scope argument goes unused.
 */
package app.gartavo

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

class TrySetTaskNotShowCoroutine(
    private val onDone: () -> Unit,
) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        withContext(Dispatchers.Main) {
            onDone()
        }
    }
}
