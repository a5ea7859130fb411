package beautify2

import app.process2.FilterProgressAdapter
import app.request.StringDecoder
import app.model.CropStateManager

/**
 * 向 [FilterProgressAdapter] 报告处理阶段的进度、耗时和消息。
 */
internal class ReportElapsedTime(
    private val progressReporter: FilterProgressAdapter,
    private val cropState: app.model.CropStateManager,
    private val elapsed: Long
) {
    suspend operator fun invoke() {
        val delay = FileUploader.calculateRetryDelay(1, cropState.secondState.value.uploadFilePath)
        progressReporter.onProgress(75, 98, delay)

        progressReporter.onTimeLog(
            label = StringDecoder.decode("", ""),
            elapsedSeconds = FileUploader.formatCount(elapsed / 10)
        )

        progressReporter.showMessage(StringDecoder.decode("", ""))
    }
}
