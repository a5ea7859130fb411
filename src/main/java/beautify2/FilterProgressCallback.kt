package beautify2

import app.process2.FilterProgressAdapter
import app.request.StringDecoder
import java.io.File

class FilterProgressCallback(
    private val reporter: FilterProgressAdapter,
    private val file: File,
    private val elapsed: Long
) {
    operator fun invoke() {
        val len = FileUploader.calculateRetryDelay(1, file.path)

        reporter.onProgress(75, 98, len)
        reporter.onTimeLog(StringDecoder.decodeString("", ""), FileUploader.formatCount(
            (elapsed/10)))

        reporter.showMessage(StringDecoder.decodeString("", ""))
    }
}
