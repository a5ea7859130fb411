package beautify2

import app.process2.FilterProgressAdapter
import app.request.StringDecoder

internal class EmptyStatusContinuation(
	private val adapter: FilterProgressAdapter,
) {
	operator fun invoke() {
		val message = StringDecoder.decodeString("", "")
		adapter.showMessage(message)
	}
}
