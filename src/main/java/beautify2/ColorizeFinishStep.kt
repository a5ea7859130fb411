package beautify2

import app.callback.ColorizeCallback
import app.model.ClmRecord
import app.request.StringDecoder

class ColorizeFinishStep {
    fun finish(callback: ColorizeCallback, userRecord: ClmRecord, elapsedTime: Long) {
        val resultProgress = 75
        val finalProgress = 98
        val duration = FileStoreApi.calculateRetryDelay(1, userRecord.uploadFilePath)
        callback.setProgress(resultProgress, finalProgress, duration)
        
        val remainingTime = FileStoreApi.formatCount(elapsedTime / 10)
        callback.setLabel(StringDecoder.decode("", ""), remainingTime)
        
        // 完成
        callback.onFinish(StringDecoder.decode("", ""), true)
    }
}
