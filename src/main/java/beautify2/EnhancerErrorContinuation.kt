package beautify2

import app.enhancer.EnhancerCallback as QueryCallback

class EnhancerErrorContinuation(
    private val callback: QueryCallback,
    private val error: Throwable
) {
    operator fun invoke() {
        callback.reportError(430, error)
    }
}
