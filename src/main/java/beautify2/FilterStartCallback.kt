package beautify2

import app.process2.FilterProgressAdapter

class FilterStartCallback(
    private val reporter: FilterProgressAdapter
) {
    operator fun invoke() {
        reporter.onProgress(0, 5, 1000)
    }
}
