package beautify2

import app.model.BeautifyModel
import app.request.StringDecoder
import io.flutter.plugin.platform.m_2
import java.io.File

private fun beautifyModelTask(callback: m_2, beautifyModel: BeautifyModel, file: File) {
    callback.a(beautifyModel)
    val uploadFile = File(file.path)
    // Estimated duration grows with the file size; falls back to a fixed value when the file is missing
    val duration = if (uploadFile.exists()) uploadFile.length() / 200 + 2000 else 60000L
    callback.g(50, 78, duration)
    callback.d(StringDecoder.decode("", ""), false)
}
