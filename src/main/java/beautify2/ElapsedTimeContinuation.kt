package beautify2

import app.process2.FilterProgressAdapter
import app.request.StringDecoder

internal class ElapsedTimeContinuation(
	private val adapter: FilterProgressAdapter,
	private val elapsedTime: Long,
) {
	operator fun invoke() {
		val label = StringDecoder.decodeString("", "")
		val scaled = elapsedTime / 10
		val text = if (scaled >= 10) {
			StringDecoder.decodeString("", "")
		} else {
			scaled.toString()
		}
		adapter.onTimeLog(label, text)
	}
}
