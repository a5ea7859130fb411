package beautify2

import app.enhancer.EnhancerCallback
import app.model.EnhanceTask
import app.pairs.StringPair
import app.request.StringDecoder

/**
 * Reports the end of an enhance run's query step on the main thread: the query's elapsed time as a
 * message (in tens of seconds, a fixed text from ten upward), then the download step's progress
 * range, timed by the number of results and the size of the uploaded file.
 */
class SignatureSuccessReporter(
    private val callback: EnhancerCallback,
    private val task: EnhanceTask,
    private val results: List<StringPair>,
    private val seconds: Long,
) {
    fun invoke() {
        val tens = seconds / 10
        val text = if (tens >= 10L) StringDecoder.decode("", "") else tens.toString()
        callback.onMessage(StringDecoder.decode("", "") + text, false)
        callback.onProgressStep(75, 98, FileUploader.estimateTimeout(results.size, task.uploadFilePath))
        callback.onMessage(StringDecoder.decode("", ""), false)
    }
}
