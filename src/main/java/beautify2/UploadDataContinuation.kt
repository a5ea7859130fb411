package beautify2

import app.model.CropStateManager
import app.process2.FilterProgressAdapter

internal class UploadDataContinuation(
	private val adapter: FilterProgressAdapter,
	private val cropState: CropStateManager,
) {
	operator fun invoke() {
		adapter.notifyModelReady(cropState)
		adapter.onProgress(0, 15, 1000L)
	}
}
