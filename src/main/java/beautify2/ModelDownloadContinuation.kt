package beautify2

import editor.error.RetouchException
import app.process2.FilterProgressAdapter
import app.request.StringDecoder

internal class ModelDownloadContinuation(
	private val adapter: FilterProgressAdapter,
	private val exception: RetouchException,
) {
	operator fun invoke() {
		val code = exception.code
		adapter.onError(code, exception)

		val message = StringDecoder.decodeString("", "")
		code.reportFailure(message, FailureReportCallback(adapter))
	}
}
