package beautify2

import app.process2.FilterProgressAdapter

class FilterFailureCallback(
    private val reporter: FilterProgressAdapter,
    private val error: Exception
) {
    operator fun invoke() {
        reporter.onError(430, error)
    }
}
