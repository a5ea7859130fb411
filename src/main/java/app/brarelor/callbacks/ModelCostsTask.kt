package app.brarelor.callbacks

import app.points.ModelCostsInfo
import kotlinx.coroutines.CoroutineScope

/** Hands the loaded per-model credit costs to the editor's callback (run on the main thread). */
class ModelCostsTask(
    val onLoaded: (ModelCostsInfo) -> Unit,
    val costs: ModelCostsInfo
) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        onLoaded(costs)
    }
}
