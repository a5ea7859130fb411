package beautify2

import app.process2.FilterProgressAdapter
import app.request.StringDecoder
import java.io.File
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

/**
 * 计算并等待上传阶段结束的处理时长，并报告累计时间。
 */
internal class AwaitFileDuration(
    private val progressReporter: FilterProgressAdapter,
    private val file: File,
    private val elapsed: Long
) {
    private val startProgress = 15
    private val endProgress = 75

    suspend operator fun invoke() {
        val filePath = file.path
        // 在 IO 线程上估算时长
        val duration = withContext(Dispatchers.IO) {
            EstimateProcessingTimeTask(
                filePath = filePath,
            ).await()
        }

        progressReporter.onProgress(startProgress, endProgress, duration)

        val label = StringDecoder.decode("", "")
        val tenths = elapsed / 10
        progressReporter.onTimeLog(
            label = label,
            elapsedSeconds = if (tenths >= 10) StringDecoder.decode("", "") else tenths.toString()
        )
    }
}
