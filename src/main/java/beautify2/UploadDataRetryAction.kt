package beautify2

import app.process2.FilterProgressAdapter

class UploadDataRetryAction(private val callback: FilterProgressAdapter) {
    operator fun invoke() {
        callback.onProgress(0, 5, 1000L)
    }
}
