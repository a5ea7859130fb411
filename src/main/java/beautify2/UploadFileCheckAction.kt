package beautify2

import app.model.CropStateManager
import app.process2.FilterProgressAdapter
import app.request.StringDecoder
import java.io.File

class UploadFileCheckAction(
    private val callback: FilterProgressAdapter,
    private val state: CropStateManager,
    private val file: File
) {
    operator fun invoke() {
        callback.notifyModelReady(state)
        val filePath = file.path
        val fileObj = File(filePath)
        // Expected duration grows with the file size; a missing file falls back to a fixed value
        val dataSize = if (fileObj.exists()) fileObj.length() / 200 + 2000 else 60000L
        callback.onProgress(5, 15, dataSize)
        callback.showMessage(StringDecoder.decodeString("", ""))
    }
}
