package beautify2

import app.callback.ColorizeCallback
import app.model.ClmRecord
import app.request.StringDecoder
import java.io.File

class ColorizeFileStep {
    suspend fun handleFile(callback: ColorizeCallback, userRecord: ClmRecord, inputFile: File) {
        callback.onRecord(userRecord)
        
        // 更新进度条：文件不存在时使用默认时长
        val file = File(inputFile.path)
        val duration = if (file.exists()) file.length() / 200 + 2000 else 60000L
        callback.setProgress(5, 15, duration)
        
        // 完成
        callback.onFinish(StringDecoder.decode("", ""), true)
    }
}
