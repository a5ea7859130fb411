/*
 * Advances the processor to a given stage: it saves a copy of the task as the latest data, records
 * the stage, and then notifies listeners, so any reads of state during notification see the new
 * stage.
 */
package app.enhance.processor

import android.os.Parcelable
import app.enhance.TaskParams
import state.EnhanceState
import kotlinx.coroutines.CoroutineScope

class ToNextStateAction<T : Parcelable>(
    private val processor: MediaSingleTaskProcessor<T, *>,
    private val stage: EnhanceState.EnhanceStage,
    private val task: TaskParams<T>
) : suspend (CoroutineScope) -> Unit {

    override suspend fun invoke(scope: CoroutineScope) {
        processor.lastData =
            if (stage == EnhanceState.EnhanceStage.COMPLETED) task.copy() else task.copy()
        processor.state = stage
        processor.notifyState(stage)
    }
}
