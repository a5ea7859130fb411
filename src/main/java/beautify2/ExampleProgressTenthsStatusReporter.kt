package beautify2

import app.request.StringDecoder

class ExampleProgressTenthsStatusReporter(
    private val callback: EnhancerCallback,
    private val durationMillis: Long
) {
    suspend fun invoke() {
        val duration = durationMillis / 10L
        val decoded = buildString {
            append("")
            append(if (duration >= 10L) StringDecoder.decodeString("", "") else duration.toString())
            append("")
        }
        callback.showMessage(decoded, false)
    }
}
