/*
 * Wraps a cancellable continuation whose result type is a nullable Boolean, so callers can pass it
 * around as one object.
 */
package app.upload

import kotlinx.coroutines.CancellableContinuation

class ContinuationHolder(
    val continuation: CancellableContinuation<Boolean?>,
)
