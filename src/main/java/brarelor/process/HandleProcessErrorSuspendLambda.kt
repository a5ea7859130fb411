/*
 * Pushes the processor's current state to listeners, then reports the error to each listener in
 * list order.
 */
package brarelor.process

internal class HandleProcessErrorSuspendLambda(
    private val processor: BrareLorProcessor,
    private val error: Throwable
) {
    suspend operator fun invoke() {
        BrareLorProcessor.notifyListeners(processor, processor.state)
        for (listener in processor.listeners) {
            listener.onError(error)
        }
    }
}
