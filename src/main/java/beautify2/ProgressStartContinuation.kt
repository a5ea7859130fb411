package beautify2

import app.enhancer.EnhancerCallback as QueryCallback

class ProgressStartContinuation(
    private val callback: QueryCallback
) {
    operator fun invoke() {
        callback.onEvent(0, 5, 1000L)
    }
}
