package beautify2

import app.enhancer.EnhancerCallback
import app.request.StringDecoder

fun progressTextUpdater(callback: EnhancerCallback, progressTime: Long) {
    val updatedTime = progressTime / 10
    val finalSeconds = if (updatedTime >= 10) StringDecoder.decodeString("", "") else updatedTime.toString()
    callback.updateText("" + finalSeconds + "", false)
}
