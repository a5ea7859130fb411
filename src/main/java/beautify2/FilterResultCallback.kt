package beautify2

import app.model.CropStateManager
import app.process2.FilterProgressAdapter

class FilterResultCallback(
    private val reporter: FilterProgressAdapter,
    private val state: CropStateManager
) {
    operator fun invoke() {
        reporter.onSuccess(state)
    }
}
