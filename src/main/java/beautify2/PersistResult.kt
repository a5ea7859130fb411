package beautify2

import app.model.ClmRecord
import app.request.StringDecoder
import java.io.File

suspend fun persistResult(callback: ColorizeCallback, item: ClmRecord, file: File) {
    callback.onStart(item)
    val target = File(file.path)
    // Expected duration grows with the file size; fall back to a fixed value when the file is missing
    callback.onProgress(50, 78, if (target.exists()) target.length() / 200 + 2000 else 60000L)
    callback.showMessage(StringDecoder.decode("", ""), false)
}
