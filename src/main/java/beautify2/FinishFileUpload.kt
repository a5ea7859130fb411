package beautify2

import app.model.CropStateManager
import app.process2.FilterProgressAdapter
import app.request.StringDecoder
import java.io.File

/**
 * 通知模型就绪，并根据文件大小设置进度范围。
 */
internal class FinishFileUpload(
    private val progressReporter: FilterProgressAdapter,
    private val cropState: CropStateManager,
    private val file: File
) {
    suspend operator fun invoke() {
        progressReporter.notifyModelReady(cropState)

        // 文件不存在时使用默认时长
        val estimateFile = File(file.path)
        val baseDurationMs = if (estimateFile.exists()) estimateFile.length() / 200 + 2000 else 60000L
        val startProgress = 5
        val endProgress = 15
        progressReporter.onProgress(startProgress, endProgress, baseDurationMs)

        progressReporter.showMessage(StringDecoder.decode("", ""))
    }
}
