package beautify2

import app.process2.FilterProgressAdapter
import app.request.StringDecoder

class FilterTimeProgressCallback(
    private val reporter: FilterProgressAdapter,
    private val elapsed: Long
) {
    operator fun invoke() {
        reporter.onTimeLog(StringDecoder.decodeString("", ""), (elapsed/10).let{ if (it >= 10) StringDecoder.decodeString("", "") else it.toString() })
    }
}
