package beautify2

import app.model.CropStateManager
import app.process2.FilterProgressAdapter

/**
 * 向 [FilterProgressAdapter.onSuccess] 报告上传成功结果。
 */
internal class ReportUploadResult(
    private val progressReporter: FilterProgressAdapter,
    private val cropState: CropStateManager
) {
    suspend operator fun invoke() {
        progressReporter.onSuccess(cropState)
    }
}
