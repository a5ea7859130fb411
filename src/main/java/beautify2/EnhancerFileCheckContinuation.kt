package beautify2

import app.model.EnhanceTask
import app.enhancer.EnhancerCallback as QueryCallback
import app.request.StringDecoder
import java.io.File

class EnhancerFileCheckContinuation(
    private val callback: QueryCallback,
    private val model: EnhanceTask,
    private val file: File
) {
    operator fun invoke() {
        callback.setModel(model)
        val filePath = file.path
        val uploadFile = File(filePath)
        if (uploadFile.exists()) {
            val fileSize = uploadFile.length()
            callback.onEvent(5, 15, fileSize / 200 + 2000L)
        } else {
            callback.onEvent(5, 15, 60000L)
        }
        callback.showMessage(StringDecoder.decode("", ""), true)
    }
}
