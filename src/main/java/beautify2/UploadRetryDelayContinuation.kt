package beautify2

import app.process2.FilterProgressAdapter

internal class UploadRetryDelayContinuation(
	private val adapter: FilterProgressAdapter,
) {
	operator fun invoke() {
		adapter.onProgress(0, 5, 1000L)
	}
}
