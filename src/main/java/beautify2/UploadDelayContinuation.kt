package beautify2

import app.process2.FilterProgressAdapter

internal class UploadDelayContinuation(
	private val adapter: FilterProgressAdapter,
) {
	operator fun invoke() {
		adapter.onProgress(0, 5, 1000L)
	}
}
