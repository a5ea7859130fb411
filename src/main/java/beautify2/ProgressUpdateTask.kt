package beautify2

import app.request.StringDecoder
import io.flutter.plugin.platform.m_2

/**
 * Shows a status line together with a tenth of [etaRemainingMs].
 *
 * When that tenth is 10 or more, a fixed text is shown in place of the number.
 */
internal class ProgressUpdateTask(
    private val channel: m_2,
    private val etaRemainingMs: Long,
) {
    suspend fun run() {
        val start = StringDecoder.decode("", "")
        val divided = etaRemainingMs / 10
        val displayed =
            when {
                divided < 10 ->
                    (
                        etaRemainingMs /
                            10
                    ).toString()
                else -> StringDecoder.decode("", "")
            }
        channel.f(
            start,
            displayed,
        )
    }
}
