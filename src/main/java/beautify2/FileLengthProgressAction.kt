package beautify2

import app.functional.CoroutineLauncher
import app.functional.DefaultDispatcher
import app.process2.FilterProgressAdapter
import app.request.StringDecoder
import java.io.File

class FileLengthProgressAction(
    private val callback: FilterProgressAdapter,
    private val file: File,
    private val elapsed: Long
) {
    suspend operator fun invoke() {
        val filePath = file.path

        @Suppress("DEPRECATION")
        val totalSize = CoroutineLauncher.runOn(
            DefaultDispatcher.io,
            TotalFileSizeLoader(filePath)
        )

        callback.onProgress(15, 75, totalSize)
        val label = StringDecoder.decodeString("", "")
        val duration = elapsed / 10
        val durationStr = if (duration >= 10L) StringDecoder.decodeString("", "") else duration.toString()

        callback.onTimeLog(label, durationStr)
    }
}
