package app.gartavo

import app.util.CoroutineUtils
import kotlin.jvm.internal.Ref
import kotlinx.coroutines.CancellableContinuation

/**
 * Sets the flag and resumes the continuation with Unit.
 */
class BooleanFlagAction(
    val continuation: CancellableContinuation<Unit>,
    val flag: Ref.BooleanRef
) : Function0<Unit> {
    override fun invoke(): Unit {
        // The flag is set before resuming so the resumed code already sees it as true.
        flag.element = true
        CoroutineUtils.resumeIfActive(continuation, Unit)
    }
}
