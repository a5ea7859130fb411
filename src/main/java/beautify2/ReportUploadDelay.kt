package beautify2

import app.process2.FilterProgressAdapter

/**
 * 向 [FilterProgressAdapter] 报告上传阶段的进度。
 */
internal class ReportUploadDelay(
    private val progressReporter: FilterProgressAdapter
) {
    suspend operator fun invoke() {
        progressReporter.onProgress(0, 5, 1000)
    }
}
