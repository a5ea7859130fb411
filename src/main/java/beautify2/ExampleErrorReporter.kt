/*
 * Suspending action that passes the stored Throwable to the channel's c method under the fixed
 * code 430.
 */
package beautify2

import io.flutter.plugin.platform.m_2
import kotlinx.coroutines.CoroutineScope

class ExampleErrorReporter(val channel: m_2, val error: Throwable) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        channel.c(430, error)
    }
}
