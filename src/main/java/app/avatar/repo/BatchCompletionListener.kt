/*
 * Per-job completion callback that shares one success flag and one done count across a batch of
 * jobs.
 */
package app.avatar.repo

import kotlin.jvm.internal.Ref
import kotlinx.coroutines.launch

class BatchCompletionListener(
    private val allSuccess: Ref.BooleanRef,
    private val doneCount: Ref.IntRef,
    private val jobs: ArrayList<*>
) : Function2<Boolean, Any?, Unit> {
    override fun invoke(success: Boolean, n: Any?) {
        // One failure keeps the flag false for the rest of the batch.
        allSuccess.element = allSuccess.element && success
        if (doneCount.element == jobs.size) {
            StencilDataRepo.scope.launch { notifyAllSuccess(allSuccess) }
        }
    }
}
