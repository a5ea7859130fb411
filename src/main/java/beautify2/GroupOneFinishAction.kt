package beautify2

import app.model.FilterGroupModel
import app.process2.FilterProgressAdapter
import app.request.StringDecoder

class GroupOneFinishAction(
    private val callback: FilterProgressAdapter,
    private val model: FilterGroupModel,
    private val elapsed: Long
) {
    operator fun invoke() {
        val retryDelay = FileUploader.calculateRetryDelay(1, model.uploadFilePath)
        callback.onProgress(75, 98, retryDelay)
        val label = StringDecoder.decodeString("", "")
        val durationStr = FileUploader.formatCount(elapsed / 10)
        callback.onTimeLog(label, durationStr)
        callback.showMessage(StringDecoder.decodeString("", ""))
    }
}
