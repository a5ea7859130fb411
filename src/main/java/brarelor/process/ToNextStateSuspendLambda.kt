/*
 * Stores the task as the current and pending request, sets the result state, then notifies
 * listeners.
 */
package brarelor.process

internal class ToNextStateSuspendLambda(
    private val processor: BrareLorProcessor,
    private val result: ProcessState,
    private val task: BrareLorProcessModel
) {
    suspend operator fun invoke() {
        // Only a SUCCESS result clears isResumedLoop.
        processor.request = if (result == ProcessState.SUCCESS) task.copy(isResumedLoop = false) else task
        processor.pendingRequest = processor.request
        processor.state = result
        BrareLorProcessor.notifyListeners(processor, result)
    }
}
