package beautify2

import app.result.QueryResult as BeautyResult
import app.enhancer.EnhancerCallback
import app.model.EnhancerTask
import app.request.StringDecoder

fun resultSizeProgress(callback: EnhancerCallback, enhancerModel: EnhancerTask, result: BeautyResult) {
    val inputFile = enhancerModel.uploadFilePath
    val estimateTime = FileUploader.calculateRetryDelay(result.pairs.size, inputFile)
    callback.updateProgress(78, 98, estimateTime)
    callback.updateText(StringDecoder.decodeString("", ""), false)
}
