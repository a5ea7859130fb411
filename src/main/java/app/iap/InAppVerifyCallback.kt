/*
 * Logs a failed verification and resumes the waiting coroutine with false, only if the shared flag
 * shows no earlier completion.
 */
package app.iap

import log.Logger
import java.util.concurrent.atomic.AtomicBoolean
import kotlin.coroutines.resume

class InAppVerifyCallback(
    val isDone: AtomicBoolean,
    val continuation: kotlin.coroutines.Continuation<Boolean>
) {

    fun onVerifyFailed() {
        Logger.logBeta("inapp purchase verify failed")
        if (isDone.compareAndSet(false, true)) {
            continuation.resume(false)
        }
    }
}
