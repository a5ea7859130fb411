package beautify2

import app.model.EnhanceTask

class ExampleResultDelivery(
    private val callback: EnhancerCallback,
    private val task: EnhanceTask
) {
    suspend fun invoke() {
        callback.deliverResult(task)
    }
}
