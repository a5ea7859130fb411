/*
 * Coroutine body that resolves model paths for the Android context, runs strategy.startInitialize
 * with those paths and the result, and logs how long that took. The timing covers only
 * startInitialize, not the path lookup, and the logged name is the runtime class of the scope, not
 * of this class.
 */
package ai.photo.enhancer.photoclear.beautylib.strategy

import beautify.params.BeautifyResult
import kotlinx.coroutines.CoroutineScope
import beautify.common.ModelPaths as BeautyPaths

class InitializeFiltersCoroutine(
    private val beautifyContext: AbBeautifyProcessingStrategy.BeautyContext,
    private val strategy: AbBeautifyProcessingStrategy,
    private val result: BeautifyResult
) : suspend (CoroutineScope) -> Unit {

    override suspend fun invoke(scope: CoroutineScope) {
        val beautyData = BeautyPaths.getPath(beautifyContext.context)
        val startTime = System.currentTimeMillis()
        strategy.startInitialize(beautifyContext, result, beautyData)
        val endTime = System.currentTimeMillis()
        val msg =
            "${scope::class.simpleName} >>> nativeInitFilters() end, cost: ${endTime - startTime}ms"
        AbBeautifyProcessingStrategy.log(msg)
    }
}
