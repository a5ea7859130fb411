package beautify2

import app.model.CropStateManager
import app.process2.FilterProgressAdapter

internal class UploadStepContinuation(
	private val adapter: FilterProgressAdapter,
	private val cropState: CropStateManager,
) {
	operator fun invoke() {
		adapter.notifyModelProgress(cropState, 2)
	}
}
