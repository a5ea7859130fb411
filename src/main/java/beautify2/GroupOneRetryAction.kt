package beautify2

import app.model.CropStateManager
import app.process2.FilterProgressAdapter

class GroupOneRetryAction(
    private val callback: FilterProgressAdapter,
    private val state: CropStateManager
) {
    operator fun invoke() {
        callback.onModelProgress(state, 1)
    }
}
