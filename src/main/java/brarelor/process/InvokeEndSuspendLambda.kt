/*
 * Finishes a task by clearing the processor's request only if it still holds this task's id.
 * Listeners are told the request changed only when the task ended by cancellation.
 */
package brarelor.process

import java.util.concurrent.CancellationException

internal class InvokeEndSuspendLambda(
    private val processor: BrareLorProcessor,
    private val task: BrareLorProcessModel,
    private val error: Throwable?
) {
    suspend operator fun invoke() {
        val request = processor.request
        if (request != null && request.id == task.id) {
            processor.request = null
        }
        val processorListeners = processor.listeners
        if (error is CancellationException) {
            for (listener in processorListeners) {
                listener.onRequestChanged(task)
            }
        }
    }
}
