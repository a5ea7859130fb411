package beautify2

import io.flutter.plugin.platform.m_2
import kotlinx.coroutines.CoroutineScope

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
