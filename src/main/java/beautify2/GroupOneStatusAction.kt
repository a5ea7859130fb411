package beautify2

import app.process2.FilterProgressAdapter
import app.request.StringDecoder

class GroupOneStatusAction(private val callback: FilterProgressAdapter) {
    operator fun invoke() {
        val message = StringDecoder.decodeString("", "")
        callback.showMessage(message)
    }
}
