/*
 * Starts a restore run by republishing the loader's current stage on the main thread. It then
 * dispatches the given params for the restore result screen.
 */
package media.loader

import ai.photo.enhancer.photoclear.restore.c_result.RestoreResultActivity
import android.os.Parcelable
import app.enhance.ProcessParams
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

class StartRestoreJob(
    private val processor: MediaLoader<Parcelable, Any>,
    private val activity: RestoreResultActivity,
    private val state: ProcessParams<Parcelable>
) {
    suspend operator fun invoke() {
        withContext(Dispatchers.Main) {
            val stage = processor.state
            processor.notifyState(stage)
        }
        // Dispatch runs back in the caller's coroutine context, after withContext returns.
        processor.dispatchByState(activity, state)

    }
}
