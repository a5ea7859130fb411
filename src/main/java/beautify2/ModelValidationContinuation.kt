package beautify2

import app.model.EnhanceTask
import app.net.QueryCallback

class ModelValidationContinuation(
    private val callback: QueryCallback,
    private val model: EnhanceTask
) {
    operator fun invoke() {
        return
    }
}
