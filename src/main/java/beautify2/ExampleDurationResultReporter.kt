package beautify2

import app.model.EnhanceTask
import app.request.StringDecoder
import app.result.QueryResult as BeautyResult

class ExampleDurationResultReporter(
    private val callback: EnhancerCallback,
    private val task: EnhanceTask,
    private val result: BeautyResult
) {
    suspend fun invoke() {
        callback.setProgress(
            78,
            98,
            FileUploader.calculateRetryDelay(result.pairs.size, task.uploadFilePath)
        )
        callback.showMessage(StringDecoder.decodeString("", ""), false)
    }
}
