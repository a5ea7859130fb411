package beautify2

import app.process2.FilterProgressAdapter

internal class ExceptionReportContinuation(
	private val adapter: FilterProgressAdapter,
	private val exception: Exception,
) {
	operator fun invoke() {
		val code = 430
		adapter.onError(code, exception)
	}
}
