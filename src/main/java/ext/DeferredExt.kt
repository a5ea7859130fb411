package ext

import kotlinx.coroutines.CompletableDeferred

/** Completes the deferred unless it is already complete or cancelled. */
fun <T> completeSafely(deferred: CompletableDeferred<T>, value: T) {
    if (deferred.isActive) deferred.complete(value)
}
