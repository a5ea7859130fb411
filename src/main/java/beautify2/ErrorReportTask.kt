package beautify2

import io.flutter.plugin.platform.m_2

/**
 * Hands a failed run's exception to the reporter with error code 430.
 */
internal class ErrorReportTask(
    private val channel: m_2,
    private val throwable: Exception,
) {
    suspend fun run() {
        channel.c(430, throwable)
    }
}

private fun errorReportTask(callback: m_2, e: Throwable) {
    callback.c(430, e)
}
