/*
 * Runs as a suspend block in a coroutine scope. The reported code does not depend on the
 * Throwable's type or message.
 */
package beautify2

import app.process2.PortraitListenerAdapter
import kotlinx.coroutines.CoroutineScope

/**
 * 把捕获到的异常以错误码 430 回调给 listener。
 *
 * @param error 捕获到的异常
 */

internal class FailureReporter(
    private val listener: PortraitListenerAdapter,
    private val error: Throwable
) : suspend (CoroutineScope) -> Unit {

    override suspend fun invoke(scope: CoroutineScope) {
        listener.onError(430, error)
    }
}
