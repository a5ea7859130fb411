package beautify2

import app.process2.FilterProgressAdapter

/**
 * 向 [FilterProgressAdapter] 报告通用异常。
 *
 * @param error 异常信息
 */
internal class ReportException(
    private val progressReporter: FilterProgressAdapter,
    private val error: Exception
) {
    suspend operator fun invoke() {
        progressReporter.onError(code = 430, error)
    }
}
