package beautify2

import app.process2.FilterProgressAdapter
import app.request.StringDecoder
import editor.error.RetouchException

class FilterOutcomeCallback(
    private val reporter: FilterProgressAdapter,
    private val exception: RetouchException
) {
    operator fun invoke() {
        val code = exception.code
        reporter.onError(code, exception)
        PhotoFileStore.reportFailure(code, StringDecoder.decodeString("", ""), reporter::onException)
    }
}
