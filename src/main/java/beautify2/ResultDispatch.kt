/*
 * Wraps one BeautifyModel as a suspend block that takes a CoroutineScope and, when invoked, passes
 * the stored model to the reporter's h.
 */
package beautify2

import io.flutter.plugin.platform.m_2
import kotlinx.coroutines.CoroutineScope
import app.model.BeautifyModel

/**
 * Reports a processing result to the dispatcher.
 */
class ResultDispatch(
    private val reporter: m_2,
    private val result: BeautifyModel
) : suspend (CoroutineScope) -> Unit {
  /**
   * Each invocation passes the same model given at construction; the scope argument is not read
   * here.
   */
  override suspend fun invoke(scope: CoroutineScope) {
    reporter.h(result)
  }
}
