package concurrent

import kotlinx.coroutines.CompletableDeferred

object DeferredUtils {
    /** Completes the deferred unless it is already complete or cancelled. */
    fun <T> completeSafely(deferred: CompletableDeferred<T>, value: T) {
        if (deferred.isActive) deferred.complete(value)
    }
}
