package beautify2

import app.enhancer.EnhancerCallback
import editor.error.CodedException

fun statusCodeReporter(callback: EnhancerCallback, exception: CodedException) {
    val code = exception.code
    callback.onError(code, exception)
    when (code) {
        322, 323 -> callback.updateText("" + code + "", false)
        220, 221, 222, 223 -> callback.updateText("" + code + "", false)
    }
}
