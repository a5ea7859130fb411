package beautify2

import app.model.BeautifyModel
import app.request.StringDecoder
import io.flutter.plugin.platform.m_2

/**
 * Animates progress from 75 to 98 over a delay computed from the model's upload file path,
 * then shows [timeAchieved] (divided by 10) formatted, followed by a status text.
 */
internal class FinalProgressTask(
    private val channel: m_2,
    private val model: BeautifyModel,
    private val timeAchieved: Long,
) {
    suspend fun run() {
        val duration =
            FileUploader.calculateRetryDelay(1, model.uploadFilePath)
        channel.g(
            75,
            98,
            duration,
        )
        channel.f(
            StringDecoder.decode("", ""),
            FileUploader.formatCount(timeAchieved / 10),
        )
        channel.d(StringDecoder.decode("", ""), true)
    }
}
