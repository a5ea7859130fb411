package beautify2

import app.model.ClmRecord

suspend fun showFinished(callback: ColorizeCallback, item: ClmRecord) {
    callback.onComplete(item)
}
