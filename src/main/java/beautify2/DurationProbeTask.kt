package beautify2

import app.request.StringDecoder
import io.flutter.plugin.platform.m_2
import java.io.File
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

/**
 * Estimates the processing time of the file on the IO dispatcher, then animates
 * progress from 15 to 75 over that time and shows a status text.
 */
internal class DurationProbeTask(
    private val channel: m_2,
    private val uri: File,
) {
    suspend fun run() {
        val path = uri.path
        val duration =
            withContext(Dispatchers.IO) {
                EstimateProcessingTimeTask(filePath = path).run()
            }

        channel.g(
            15,
            75,
            duration,
        )
        channel.d(
            StringDecoder.decode("", ""),
            true,
        )
    }
}
