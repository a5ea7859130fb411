package beautify2

import app.model.CropStateManager
import app.process2.FilterProgressAdapter

internal class UploadResultContinuation(
	private val adapter: FilterProgressAdapter,
	private val cropState: CropStateManager,
) {
	operator fun invoke() {
		adapter.onSuccess(cropState)
	}
}
