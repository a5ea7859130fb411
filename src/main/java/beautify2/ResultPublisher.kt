/*
 * Runs as a suspend block whose only action is onPortraitComplete with the model. The scope
 * argument is unused.
 */
package beautify2

import app.model.AiPortraitModel
import app.process2.PortraitListenerAdapter
import kotlinx.coroutines.CoroutineScope

/**
 * 把处理完成的 task 交给外部 listener。
 */
internal class ResultPublisher(
    private val listener: PortraitListenerAdapter,
    private val model: AiPortraitModel
) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        listener.onPortraitComplete(model)
    }
}
