package app.facetemplate

import app.ui.action.ActionCallback
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.delay

// Runs the callback one second after being started.
class StopDelayCoroutine(
    val callback: ActionCallback
) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        // Waits one second before invoking the callback; cancelling the scope during the wait
        // skips it.
        delay(1000L)
        callback.invoke()
    }
}
