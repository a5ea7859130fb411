package beautify2

import app.model.CropStateManager
import app.process2.FilterProgressAdapter

class FilterCompleteCallback(
    private val reporter: FilterProgressAdapter,
    private val state: CropStateManager
) {
    operator fun invoke() {
        reporter.onModelProgress(state, 0)
    }
}
