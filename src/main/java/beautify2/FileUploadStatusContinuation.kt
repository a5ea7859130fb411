package beautify2

import app.model.CropStateManager
import app.process2.FilterProgressAdapter
import app.request.StringDecoder
import java.io.File

internal class FileUploadStatusContinuation(
	private val adapter: FilterProgressAdapter,
	private val cropState: CropStateManager,
	private val file: File,
) {
	operator fun invoke() {
		adapter.notifyModelReady(cropState)
		val f = File(file.path)
		// Duration estimated from the file size; one minute when the file is missing
		val delay = if (f.exists()) {
			(f.length() / 200) + 2000L
		} else {
			60_000L
		}
		adapter.onProgress(5, 15, delay)
		adapter.showMessage(StringDecoder.decodeString("", ""))
	}
}
