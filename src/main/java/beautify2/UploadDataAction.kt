package beautify2

import app.model.CropStateManager
import app.process2.FilterProgressAdapter

class UploadDataAction(private val callback: FilterProgressAdapter, private val state: CropStateManager) {
    operator fun invoke() {
        callback.notifyModelReady(state)
        callback.onProgress(0, 15, 1000L)
    }
}
