package beautify2

class ExampleExceptionReporter(
    private val callback: EnhancerCallback,
    private val exception: Throwable
) {
    suspend fun invoke() {
        callback.reportError(430, exception)
    }
}
