package beautify2

import app.model.CropStateManager
import app.process2.FilterProgressAdapter
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

/**
 * 计算并等待上传阶段的基准时长。
 */
internal class AwaitUploadDuration(
    private val progressReporter: FilterProgressAdapter,
    private val cropState: CropStateManager
) {
    private val startProgress = 15
    private val endProgress = 75

    suspend operator fun invoke() {
        val filePath = cropState.firstState.value.uploadFilePath
        // 在 IO 线程上估算时长
        val duration = withContext(Dispatchers.IO) {
            EstimateProcessingTimeTask(
                filePath = filePath,
            ).await()
        }

        progressReporter.onProgress(startProgress, endProgress, duration)
    }
}
