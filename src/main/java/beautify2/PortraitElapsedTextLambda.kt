package beautify2

import app.process2.PortraitListenerAdapter
import app.request.StringDecoder

/**
 * onTimeLog(...)
 */
internal class PortraitElapsedTextLambda(
    private val listener: PortraitListenerAdapter,
    private val elapsedMillis: Long
) {
    operator fun invoke() {
        listener.onTimeLog(
            StringDecoder.decode("", ""),
            if (elapsedMillis / 10 >= 10) StringDecoder.decode("", "") else (elapsedMillis / 10).toString()
        )
    }
}
