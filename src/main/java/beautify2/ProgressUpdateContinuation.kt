package beautify2

import app.model.FilterGroupModel
import app.process2.FilterProgressAdapter
import app.request.StringDecoder

internal class ProgressUpdateContinuation(
	private val adapter: FilterProgressAdapter,
	private val group: FilterGroupModel,
	private val elapsedTime: Long,
) {
	operator fun invoke() {
		val attempt = 1
		val delay = attempt.calculateRetryDelay(group.uploadFilePath)
		adapter.onProgress(75, 98, delay)

		val label = StringDecoder.decodeString("", "")
		val stamp = (elapsedTime / 10).formatCount()
		adapter.onTimeLog(label, stamp)

		val message = StringDecoder.decodeString("", "")
		adapter.showMessage(message)
	}
}
