/*
 * Defers passing the captured error to processor.handleError until invoked.
 */
package brarelor.process

internal class ErrorHandlerSuspendLambda(
    private val processor: BrareLorProcessor,
    private val error: Throwable
) {
    suspend operator fun invoke() {
        processor.handleError(error)
    }
}
