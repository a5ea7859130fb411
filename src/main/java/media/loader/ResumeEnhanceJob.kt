/*
 * Resumes an enhance run. On the main thread it moves the loader into the processing stage if
 * needed and republishes its state. It then dispatches the loader's current data, or the given
 * params when there is none.
 */
package media.loader

import ai.photo.enhancer.photoclear.filters.result.FilterResultActivity
import android.os.Parcelable
import state.EnhanceState.EnhanceStage
import kotlinx.coroutines.CoroutineScope
import app.enhance.ProcessParams
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

class ResumeEnhanceJob(
    private val processor: MediaLoader<Parcelable, Any>,
    private val activity: FilterResultActivity,
    private val state: ProcessParams<Parcelable>
) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        withContext(Dispatchers.Main) {
            val snapshotState = processor.state
            if (snapshotState != EnhanceStage.PROCESSING) {
                processor.notifyState(EnhanceStage.PROCESSING)
            }
            // Republishes processor.state; if the stage was already PROCESSING, this is the only
            // notification sent.
            processor.notifyState(processor.state)
        }
        val enhanceState = processor.currentData
        processor.dispatchByState(activity, enhanceState ?: state)
    }
}
