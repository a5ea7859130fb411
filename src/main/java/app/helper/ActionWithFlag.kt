/*
 * A function object used where a () -> Unit is expected. Its shared Ref.BooleanRef lets other code
 * decide, after construction, whether the event fires, because the flag is read only when invoke
 * runs.
 */
package app.helper

import app.analytics.EventLogger
import app.avatar.repo.AnalyticsLogger
import app.util.resumeIfActive
import home.TextJoiner
import kotlinx.coroutines.CancellableContinuation
import kotlin.jvm.internal.Ref

/**
 * Resumes the continuation and, unless the flag is set, logs an iap event.
 */
class ActionWithFlag(
    private val continuation: CancellableContinuation<Unit>,
    private val flag: Ref.BooleanRef
) : () -> Unit {
    override fun invoke() {
        // Resumes before the flag check, so the suspended caller always continues, whether or not
        // the event is sent.
        continuation.resumeIfActive(Unit)
        if (!flag.element) {
            val itemId = TextJoiner.join(
                "Kl84YSpfPWUHZQdhBHBacCdjFm8pZQ==",
                "1dGnpkpM",
                "log",
                "iap",
                "contentType"
            )
            EventLogger.logEvent("iap", itemId, AnalyticsLogger.debugEnabled)
        }
    }
}
