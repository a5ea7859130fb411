/*
 * Notifies listeners of the processor's state on the main dispatcher, then dispatches the
 * referenced task to the activity. Nothing is dispatched when the reference holds null.
 */
package brarelor.process

import ai.photo.enhancer.photoclear.newprogress.c_process.NewProcessActivity
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import kotlin.jvm.internal.Ref

internal class StartProcessSuspendLambda(
    private val processor: BrareLorProcessor,
    private val activity: NewProcessActivity,
    private val taskRef: Ref.ObjectRef<BrareLorProcessModel?>
) {
    suspend operator fun invoke() {
        // withContext suspends until notification finishes, so dispatch never starts before
        // listeners have seen the state.
        withContext(Dispatchers.Main) { StartProcessInnerSuspendLambda(processor).invoke() }
        // The task is read only after the listeners were notified.
        processor.dispatch(activity, taskRef.element ?: return)
    }

    private class StartProcessInnerSuspendLambda(
        private val processor: BrareLorProcessor
    ) {
        suspend operator fun invoke() {
            BrareLorProcessor.notifyListeners(processor, processor.state)
        }
    }
}
