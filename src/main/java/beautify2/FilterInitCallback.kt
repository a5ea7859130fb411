package beautify2

import app.model.CropStateManager
import app.process2.FilterProgressAdapter
import app.request.StringDecoder
import java.io.File

class FilterInitCallback(
    private val reporter: FilterProgressAdapter,
    private val state: CropStateManager,
    private val file: File
) {
    operator fun invoke() {
        reporter.onModelReady(state)

        val len = File(file.path).let {
            if (!it.exists()) {
                60000L
            } else {
                val size = it.length()
                2000 + 0 + size / 200
            }
        }
        reporter.onProgress(5, 15, len)
        reporter.showMessage(StringDecoder.decodeString("", ""))
    }
}
