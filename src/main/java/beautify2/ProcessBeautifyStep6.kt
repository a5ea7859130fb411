/*
 * Suspend step that ignores its coroutine scope and hands the beautify model to the reporter's
 * report call.
 */
package beautify2

import app.model.BeautifyModel
import io.flutter.plugin.platform.Reporter
import kotlinx.coroutines.CoroutineScope

class ProcessBeautifyStep6(private val reporter: Reporter, private val model: BeautifyModel) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        reporter.report(model)
    }
}
