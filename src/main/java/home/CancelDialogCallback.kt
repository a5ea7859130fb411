/*
 * Handles the answer from a cancellable dialog. A cancel resumes the waiting continuation with
 * false. Otherwise the flow goes on in the activity's lifecycle scope, which is handed the same
 * continuation.
 */
package home

import ai.photo.enhancer.photoclear.EntranceMainActivity
import ai.photo.enhancer.photoclear.FirstScrollLambda
import app.functional.CancellableContinuation
import app.util.CoroutineUtils
import log.Logger
import scope.lifecycleScope
import kotlinx.coroutines.launch

internal class CancelDialogCallback(
    private val continuation: CancellableContinuation<Boolean>,
    private val hostActivity: EntranceMainActivity
) : Function1<Boolean, Unit> {

    override fun invoke(p1: Boolean) {
        Logger.log("HomeShowDialogHelper", "isCanceled:$p1")
        if (p1) {
            // Only the cancel path resumes here; the other branch passes the continuation on
            // unresolved.
            CoroutineUtils.resumeIfActive(continuation, false)
        } else {
            lifecycleScope(hostActivity).launch(block = FirstScrollLambda(continuation, null))
        }
    }
}
