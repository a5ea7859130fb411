package beautify2

import app.beauty.BeautyResult
import app.enhancer.EnhancerCallback
import app.model.EnhancerTask
import app.request.StringDecoder

fun resultSizeProgress(callback: EnhancerCallback, enhancerModel: EnhancerTask, result: BeautyResult) {
    val inputFile = enhancerModel.uploadFilePath
    val estimateTime = FileUploader.calculateRetryDelay(result.items.size, inputFile)
    callback.updateProgress(78, 98, estimateTime)
    callback.updateText(StringDecoder.decodeString("", ""), false)
}
