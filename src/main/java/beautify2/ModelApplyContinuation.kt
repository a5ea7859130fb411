package beautify2

import app.model.EnhanceTask
import app.enhancer.EnhancerCallback as QueryCallback

class ModelApplyContinuation(
    private val callback: QueryCallback,
    private val model: EnhanceTask
) {
    operator fun invoke() {
        callback.updateModel(model)
    }
}
