package beautify2

import app.process2.FilterProgressAdapter

/**
 * 向 [FilterProgressAdapter] 报告重试阶段的进度。
 */
internal class ReportRetryDelay(
    private val progressReporter: FilterProgressAdapter
) {
    suspend operator fun invoke() {
        progressReporter.onProgress(0, 5, 1000)
    }
}
