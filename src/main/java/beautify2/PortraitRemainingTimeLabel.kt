package beautify2

import app.process2.PortraitListenerAdapter
import app.request.StringDecoder

class PortraitRemainingTimeLabel(
    private val listener: PortraitListenerAdapter,
    private val elapsedMillis: Long
) {

    operator fun invoke(){
        listener.onTimeLog(StringDecoder.decodeString(
            "",
            ""
        ), (elapsedMillis/10).takeUnless {
            it >= 10
        }?.toString() ?: {
            StringDecoder.decodeString(
                "",
                ""
            )
        }())
    }
}
