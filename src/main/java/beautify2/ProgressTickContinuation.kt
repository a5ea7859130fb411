package beautify2

import app.enhancer.EnhancerCallback as QueryCallback
import app.request.StringDecoder

class ProgressTickContinuation(
    private val callback: QueryCallback,
    private val elapsedSeconds: Long
) {
    operator fun invoke() {
        val label = StringDecoder.decode("", "")
        val displayTime = if (elapsedSeconds / 10 >= 10) StringDecoder.decode("", "") else (elapsedSeconds / 10)
            .toString()

        callback.showTime(label, displayTime)
    }
}
