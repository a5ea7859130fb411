/*
 * A suspend function object whose CoroutineScope argument is unused; it passes the strategy's
 * current applyParams to process.
 */
package ai.photo.enhancer.photoclear.beautylib.strategy

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.sync.withLock

class RebuildFilterCoroutine(
    private val strategy: AutoBeautifyProcessingStrategy
) : suspend (CoroutineScope) -> Unit {

    // 在锁内读取参数，释放锁后再执行处理
    override suspend fun invoke(scope: CoroutineScope) {
        strategy.mutex.withLock { strategy.applyParams }.also { strategy.process(it) }
    }
}
