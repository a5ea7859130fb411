package beautify2

import app.process2.FilterProgressAdapter
import app.request.StringDecoder
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import java.io.File

class FilterEstimateCallback(
    private val reporter: FilterProgressAdapter,
    private val file: File,
    private val elapsed: Long
) {
    suspend operator fun invoke() {
        val len = withContext(Dispatchers.IO) { EstimateProcessingTimeTask(file.path)() }

        reporter.onProgress(15, 75, len)
        reporter.onTimeLog(StringDecoder.decodeString("", ""), (elapsed/10).let{ if (it >= 10) StringDecoder.decodeString("", "") else it.toString() })

        reporter.showMessage(StringDecoder.decodeString("", ""))
    }
}
