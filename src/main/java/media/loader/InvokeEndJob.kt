/*
 * Ends a processing run by clearing the loader's current data when its mode matches the finished
 * run, and reporting cancellations to listeners.
 */
package media.loader

import android.os.Parcelable
import app.enhance.ProcessParams
import java.util.concurrent.CancellationException

class InvokeEndJob(
    private val processor: MediaLoader<Parcelable, Any>,
    private val state: ProcessParams<Parcelable>,
    private val error: Throwable?
) {
    operator fun invoke() {
        processor.currentData?.takeIf { it.mode == state.mode }?.let { processor.currentData = null }

        // A null error or any other failure notifies no listener here.
        if (error is CancellationException) {
            processor.listeners.forEach { it.onCancelled(state) }
        }
    }
}
