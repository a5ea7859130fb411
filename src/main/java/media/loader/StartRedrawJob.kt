/*
 * Starts a redraw run by republishing the loader's current state on the main thread. It then
 * dispatches the given params with the supplied context.
 */
package media.loader

import android.content.Context
import android.os.Parcelable
import app.enhance.ProcessParams
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

class StartRedrawJob(
    private val processor: MediaLoader<Parcelable, Any>,
    private val context: Context,
    private val state: ProcessParams<Parcelable>
) {
    suspend operator fun invoke() {
        withContext(Dispatchers.Main) {
            val loadState = processor.state
            processor.notifyState(loadState)
        }
        // Runs only after the main-thread notification has finished.
        processor.dispatchByState(context, state)
    }
}
