package beautify2

import app.model.BeautifyModel
import app.request.StringDecoder
import io.flutter.plugin.platform.m_2
import java.io.File

/**
 * Binds the model to the reporter and animates progress from 5 to 15.
 *
 * The animation lasts 2000 ms plus one millisecond per 200 bytes of the file,
 * or 60 seconds when the file does not exist. A status text is shown afterwards.
 */
internal class FileProgressStartTask(
    private val channel: m_2,
    private val model: BeautifyModel,
    private val uri: File,
) {
    suspend fun run() {
        channel.a(model)

        val path = uri.path
        val file = File(path)
        val fileLength = file.length()
        val fileSize = fileLength / 200
        val duration = if (file.exists()) fileSize + 2000 else 60_000L

        channel.g(
            5,
            15,
            duration,
        )
        channel.d(
            StringDecoder.decode("", ""),
            true,
        )
    }
}
