package beautify2

import app.net.QueryCallback

class EnhancerErrorContinuation(
    private val callback: QueryCallback,
    private val error: Throwable
) {
    operator fun invoke() {
        callback.reportError(430, error)
    }
}
