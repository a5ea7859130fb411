package beautify2

import app.enhancer.EnhancerCallback
import io.flutter.plugin.platform.m_2
import kotlinx.coroutines.CoroutineScope

internal fun errorReporter(channel: m_2, error: Throwable) {
    channel.c(430, error)
}

/**
 * Reports a failure with code 430 to the dispatcher.
 */
class ErrorReporter(
    private val reporter: m_2,
    private val cause: Throwable
) : suspend (CoroutineScope) -> Unit {
  /**
   * The code is fixed at 430 whatever the cause; only the cause varies.
   */
  override suspend fun invoke(scope: CoroutineScope) {
    reporter.c(430, cause)
  }
}

fun errorReporter(
    callback: EnhancerCallback,
    throwable: Throwable
) {
    callback.onError(430, throwable)
}
