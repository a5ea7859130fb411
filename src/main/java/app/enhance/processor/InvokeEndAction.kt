/*
 * When invoked, clears the processor's saved task data, but only if that data exists and its mode
 * matches this action's task; data for other modes stays.
 */
package app.enhance.processor

import android.os.Parcelable
import app.enhance.TaskParams
import kotlinx.coroutines.CoroutineScope

class InvokeEndAction<T : Parcelable>(
    private val processor: MediaSingleTaskProcessor<T, *>,
    private val task: TaskParams<T>
) : suspend (CoroutineScope) -> Unit {

    override suspend fun invoke(scope: CoroutineScope) {
        val intent = processor.lastData
        if (intent != null && intent.mode == task.mode) {
            processor.lastData = null
        }
    }
}
