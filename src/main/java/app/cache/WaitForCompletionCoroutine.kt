/*
 * Suspends until the deferred completes, rethrowing any failure it completed with.
 */
package app.cache

import kotlinx.coroutines.CompletableDeferred

internal suspend fun CompletableDeferred<Unit>.awaitCompletion() {
    await()
}
