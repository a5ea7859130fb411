package beautify2

import app.callback.ColorizeCallback
import app.request.StringDecoder

class ColorizeProgressStep {
    fun updateProgressLabel(callback: ColorizeCallback, elapsedTime: Long) {
        val label = StringDecoder.decode("", "")
        val value = elapsedTime / 10
        callback.setLabel(label, if (value >= 10) StringDecoder.decode("", "") else value.toString())
    }
}
