package media.loader

import android.os.Parcelable
import state.EnhanceState.EnhanceStage
import kotlinx.coroutines.CoroutineScope
import app.enhance.ProcessParams

class ToNextStateJob(
    private val processor: MediaLoader<Parcelable, Any>,
    private val stage: EnhanceStage,
    private val state: ProcessParams<Parcelable>
) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        // A completed stage drops the result from the stored copy; other stages keep a full copy
        // of the params.
        processor.currentData = if (stage == EnhanceStage.COMPLETED) {
            state.copy(extra = null)
        } else {
            state.copy()
        }
        processor.state = stage
        processor.notifyState(stage)
    }
}
