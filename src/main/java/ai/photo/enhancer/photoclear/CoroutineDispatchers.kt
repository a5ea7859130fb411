/*
 * Names the dispatcher for blocking work off the main thread.
 */
package ai.photo.enhancer.photoclear

import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.Dispatchers

object CoroutineDispatchers {
    val background: CoroutineDispatcher get() = Dispatchers.IO
}
