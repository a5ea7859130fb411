/*
 * Adapts strategy.applyFilter() into a suspend lambda that takes a CoroutineScope, so it can be
 * used as a coroutine body; the scope is ignored.
 */
package ai.photo.enhancer.photoclear.beautylib.strategy

import kotlinx.coroutines.CoroutineScope

class ApplyFilterCoroutine(private val strategy: AbBeautifyProcessingStrategy) :
    suspend (CoroutineScope) -> Unit {

    override suspend operator fun invoke(scope: CoroutineScope) {
        strategy.applyFilter()
    }
}
