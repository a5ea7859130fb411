package beautify2

import app.process2.FilterProgressAdapter
import app.request.StringDecoder

/**
 * 向 [FilterProgressAdapter] 发送状态消息。
 */
internal class ReportEmptyStatus(
    private val progressReporter: FilterProgressAdapter
) {
    suspend operator fun invoke() {
        val message = StringDecoder.decode("", "")
        progressReporter.showMessage(message)
    }
}
