package beautify2

import app.process2.FilterProgressAdapter
import app.request.StringDecoder

class GroupOneProgressAction(
    private val callback: FilterProgressAdapter,
    private val elapsed: Long
) {
    operator fun invoke() {
        val label = StringDecoder.decodeString("", "")
        val durationStr = if (elapsed / 10 >= 10L) StringDecoder.decodeString("", "") else (elapsed / 10).toString()
        callback.onTimeLog(label, durationStr)
    }
}
