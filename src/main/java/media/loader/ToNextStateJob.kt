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
        // Both branches keep a full copy: the completed run's extra (the downloaded result) is what
        // its listeners read (ProcessParams has no separate result field to drop).
        processor.currentData = if (stage == EnhanceStage.COMPLETED) {
            state.copy()
        } else {
            state.copy()
        }
        processor.state = stage
        processor.notifyState(stage)
    }
}
