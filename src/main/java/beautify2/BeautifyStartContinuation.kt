package beautify2

import io.flutter.plugin.platform.m_2
import app.model.BeautifyModel
import app.request.StringDecoder
import java.io.File

internal fun beautifyStartContinuation(channel: m_2, model: BeautifyModel, file: File) {
    channel.a(model)
    val path = file.path
    val checkedFile = File(path)
    // Expected duration grows with the file size; a fixed fallback is used when the file is missing
    val duration = if (checkedFile.exists()) (checkedFile.length() / 200) + 2000
    else 60000L
    channel.g(50, 78, duration)
    channel.d(StringDecoder.decodeString("", ""), false)
}
