package beautify2

import app.model.ClmRecord
import app.request.StringDecoder

suspend fun updateState(callback: ColorizeCallback, item: ClmRecord) {
    val bytes = FileStoreApi.calculateRetryDelay(1, item.uploadFilePath)
    callback.onProgress(75, 98, bytes)
    callback.showMessage(StringDecoder.decode("", ""), false)
}
