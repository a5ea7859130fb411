package beautify2

import app.model.CropStateManager
import app.process2.FilterProgressAdapter

/**
 * 向 [FilterProgressAdapter] 通知裁剪状态的模型进度。
 */
internal class NotifyUploadComplete(
    private val progressReporter: FilterProgressAdapter,
    private val cropState: app.model.CropStateManager
) {
    suspend operator fun invoke() {
        progressReporter.notifyModelProgress(cropState, 0)
    }
}
