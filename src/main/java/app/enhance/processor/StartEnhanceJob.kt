package app.enhance.processor

import ai.photo.enhancer.photoclear.filters.result.FilterResultActivity
import android.os.Parcelable
import app.enhance.TaskParams
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

/**
 * Publishes the processor's current state on the main thread, then continues the task by its state.
 */
class StartEnhanceJob(
    private val processor: FilterResultProcessor<Parcelable, Any>,
    private val activity: FilterResultActivity,
    private val taskParam: TaskParams<Parcelable>
) : suspend (CoroutineScope) -> Unit {

    /**
     * Observers get the current state before work continues, so the UI reflects it even if
     * dispatch suspends for long.
     */
    override suspend fun invoke(scope: CoroutineScope) {
        withContext(Dispatchers.Main) {
            processor.onRefreshState(processor.currentStage)
        }
        // Runs in the caller's context after the main-thread block returns.
        processor.startProcessing(activity, taskParam)
    }

}
