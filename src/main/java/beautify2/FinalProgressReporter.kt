package beautify2

import io.flutter.plugin.platform.m_2
import app.model.BeautifyModel
import app.request.StringDecoder

internal fun finalProgressReporter(channel: m_2, model: BeautifyModel) {
    val delay = FileStoreApi.calculateRetryDelay(1, model.uploadFilePath)
    channel.g(75, 98, delay)
    channel.d(StringDecoder.decodeString("", ""), false)
}
