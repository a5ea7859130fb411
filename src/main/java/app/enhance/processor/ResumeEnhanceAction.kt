/*
 * Resumes an enhance flow. On the main thread it re-announces the processor's state, first
 * emitting IDLE when the state is anything else. It then dispatches the saved task data, or this
 * action's task when none is saved, according to that state.
 */
package app.enhance.processor

import ai.photo.enhancer.photoclear.filters.result.FilterResultActivity
import android.os.Parcelable
import app.enhance.TaskParams
import state.EnhanceState
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

class ResumeEnhanceAction<T : Parcelable>(
    private val processor: MediaSingleTaskProcessor<T, *>,
    private val activity: FilterResultActivity,
    private val task: TaskParams<T>
) : suspend (CoroutineScope) -> Unit {

    override suspend fun invoke(scope: CoroutineScope) {
        val selfProcessor = processor
        withContext(Dispatchers.Main) {
            if (selfProcessor.state != EnhanceState.EnhanceStage.IDLE) {
                selfProcessor.notifyState(EnhanceState.EnhanceStage.IDLE)
            }
            selfProcessor.notifyState(selfProcessor.state)
        }
        val taskToDispatch = selfProcessor.lastData ?: task
        selfProcessor.dispatchByState(activity, taskToDispatch)
    }
}
