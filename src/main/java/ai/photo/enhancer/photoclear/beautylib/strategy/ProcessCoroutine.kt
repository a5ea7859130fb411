/*
 * Coroutine body that logs and then returns whatever strategy.startProcess yields for the context
 * and params; the result is typed Any?, so callers must cast it to the type they expect.
 */
package ai.photo.enhancer.photoclear.beautylib.strategy

import beautify.params.ProcessParams
import kotlinx.coroutines.CoroutineScope

class ProcessCoroutine(
    private val strategy: AbBeautifyProcessingStrategy,
    private val beautifyContext: AbBeautifyProcessingStrategy.BeautyContext,
    private val params: ProcessParams
) : suspend (CoroutineScope) -> Any? {

    override suspend operator fun invoke(scope: CoroutineScope): Any? {
        AbBeautifyProcessingStrategy.log("ab process")
        return strategy.startProcess(beautifyContext, params)
    }
}
