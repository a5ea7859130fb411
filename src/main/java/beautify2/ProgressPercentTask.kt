package beautify2

import app.request.StringDecoder
import io.flutter.plugin.platform.m_2

/**
 * Shows a status line together with a tenth of [etaRemainingMs].
 *
 * When that tenth is 10 or more, a fixed text is shown in place of the number.
 */
internal class ProgressPercentTask(
    private val channel: m_2,
    private val etaRemainingMs: Long,
) {
    suspend fun run() {
        val label = StringDecoder.decode("", "")
        val divided = etaRemainingMs / 10
        val formatted =
            when {
                divided < 10 ->
                    (
                        etaRemainingMs /
                            10
                    ).toString()
                else -> StringDecoder.decode("", "")
            }
        channel.f(
            label,
            formatted,
        )
    }
}
