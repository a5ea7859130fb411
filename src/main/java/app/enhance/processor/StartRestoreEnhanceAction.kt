/*
 * Restarts processing of a task: it re-sends the processor's current state on the main thread and,
 * once that switch returns, dispatches the given task by state in the invoking coroutine's
 * context.
 */
package app.enhance.processor

import android.content.Context
import android.os.Parcelable
import app.enhance.TaskParams
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

class StartRestoreEnhanceAction<T : Parcelable>(
    private val task: TaskParams<T>,
    private val processor: MediaSingleTaskProcessor<T, *>,
    private val context: Context
) : suspend (CoroutineScope) -> Unit {

    override suspend fun invoke(scope: CoroutineScope) {
        val selfProcessor = processor
        withContext(Dispatchers.Main) {
            selfProcessor.notifyState(selfProcessor.state)
        }
        selfProcessor.dispatchByState(context, task)
    }
}
