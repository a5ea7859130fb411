package beautify2

import app.model.CropStateManager
import app.process2.FilterProgressAdapter

/**
 * 上传数据开始时通知模型就绪并设置进度。
 */
internal class StartUploadData(
    private val progressReporter: FilterProgressAdapter,
    private val cropState: CropStateManager
) {
    suspend operator fun invoke() {
        progressReporter.notifyModelReady(cropState)

        progressReporter.onProgress(0, 15, 1000)
    }
}
