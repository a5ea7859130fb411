package beautify2

import app.model.EnhanceTask
import app.enhancer.EnhancerCallback as QueryCallback
import app.pairs.StringPair
import app.request.StringDecoder

class ResultSummaryContinuation(
    private val callback: QueryCallback,
    private val model: EnhanceTask,
    private val data: ArrayList<StringPair>,
    private val elapsedSeconds: Long
) {
    operator fun invoke() {
        val filePath = model.uploadFilePath
        val delayMs = FileStoreApi.calculateRetryDelay(data.size, filePath)
        callback.onEvent(75, 98, delayMs.toLong())

        val label = StringDecoder.decode("", "")
        val formattedCount = FileStoreApi.formatCount(elapsedSeconds / 10)
        callback.showTime(label, formattedCount)

        callback.showMessage(StringDecoder.decode("", ""), true)
    }
}
