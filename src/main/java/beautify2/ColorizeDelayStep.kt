package beautify2

import app.callback.ColorizeCallback
import app.request.StringDecoder
import java.io.File
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

class ColorizeDelayStep {
    suspend fun performDelay(callback: ColorizeCallback, inputFile: File) {
        // 在 IO 线程估算处理时长
        val filePath = inputFile.path
        val startProgress = 15
        val endProgress = 75
        val processingTime = withContext(Dispatchers.IO) {
            estimateProcessingTimeTask(filePath)
        }
        
        // 设置进度条
        callback.setProgress(startProgress, endProgress, processingTime)
        
        // 完成
        callback.onFinish(StringDecoder.decode("", ""), true)
    }
    
    companion object {
        private fun estimateProcessingTimeTask(filePath: String): Long {
            // 根据文件大小估算处理时间
            val file = File(filePath)
            return if (file.exists()) {
                val fileSize = file.length()
                // 文件越大，处理时间越长
                3000L + fileSize / 100
            } else {
                30000L // 默认30秒
            }
        }
    }
}
