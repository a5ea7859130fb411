package beautify2

import app.model.EnhanceTask
import app.request.StringDecoder
import java.io.File

class ExampleEnhancerStartContinuation(
    private val callback: EnhancerCallback,
    private val task: EnhanceTask,
    private val file: File
) {
    suspend fun invoke() {
        callback.onTaskStarted(task)
        // Expected duration grows with the file size; fixed fallback when the file is missing
        callback.setProgress(
            50,
            78,
            if (file.exists()) {
                file.length() / 200 + 2000L
            } else {
                60000L
            }
        )
        callback.showMessage(StringDecoder.decodeString("", ""), false)
    }
}
