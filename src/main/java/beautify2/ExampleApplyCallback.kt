/*
 * Wraps a suspending action that, when run in a coroutine scope, hands the stored BeautifyModel to
 * the channel's h method.
 */
package beautify2

import app.model.BeautifyModel
import io.flutter.plugin.platform.m_2
import kotlinx.coroutines.CoroutineScope

class ExampleApplyCallback(val channel: m_2, val model: BeautifyModel) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        channel.h(model)
    }
}
