/*
 * Starts processing by publishing the loader's current state on the main dispatcher and then
 * calling dispatchByState with the context and params. withContext suspends until the notify block
 * finishes, so dispatching always follows the notification.
 */
package media.loader

import android.content.Context
import android.os.Parcelable
import app.enhance.ProcessParams
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

class StartEnhanceCoroutine(
    private val processParams: ProcessParams<Parcelable>,
    private val processor: MediaLoader<Parcelable, Any>,
    private val context: Context,
) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        // the current state is published on the main thread before dispatching
        withContext(Dispatchers.Main) {
            processor.notifyState(processor.state)
        }
        // This call runs on the dispatcher that invoked the function, not on Main.
        processor.dispatchByState(context, processParams)
    }
}
