/*
 * Suspend step that reports any throwable as an error under the fixed code 430, ignoring the
 * scope.
 */
package beautify2

import io.flutter.plugin.platform.Reporter
import kotlinx.coroutines.CoroutineScope

class ProcessBeautifyStep8(private val reporter: Reporter, private val cause: Throwable) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        reporter.error(430, cause)
    }
}
