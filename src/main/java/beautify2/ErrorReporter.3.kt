package beautify2

import app.enhancer.EnhancerCallback

fun errorReporter(
    callback: EnhancerCallback,
    throwable: Throwable
) {
    callback.onError(430, throwable)
}
