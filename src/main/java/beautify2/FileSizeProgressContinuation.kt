package beautify2

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import app.process2.FilterProgressAdapter
import app.request.StringDecoder
import java.io.File

internal class FileSizeProgressContinuation(
	private val adapter: FilterProgressAdapter,
	private val file: File,
	private val elapsedTime: Long,
) {
	suspend operator fun invoke() {
		val p = file.path
		val ms = withContext(Dispatchers.IO, EstimateProcessingTimeTask(p))
		adapter.onProgress(15, 75, ms.toLong())
		val label = StringDecoder.decodeString("", "")
		val scaled = elapsedTime / 10
		val text = if (scaled >= 10) {
			StringDecoder.decodeString("", "")
		} else {
			scaled.toString()
		}
		adapter.onTimeLog(label, text)
	}
}
