package result

import kotlinx.coroutines.CoroutineScope
import app.points.ModelCostsInfo

/**
 * Hands the fetched model costs to the given callback.
 */
class ModelCostsCallbackLambda(
    private val callback: (ModelCostsInfo) -> Unit,
    private val modelCostsInfo: ModelCostsInfo
) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        // The costs are captured at construction; the coroutine scope argument is never used.
        callback(modelCostsInfo)
    }
}
