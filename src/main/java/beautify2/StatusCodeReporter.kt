package beautify2

import app.enhancer.EnhancerCallback
import editor.error.CodedException
import editor.error.FilterException
import io.flutter.plugin.platform.m_2

private fun statusCodeReporter(callback: m_2, filterException: FilterException) {
    val code = filterException.code
    callback.c(code, filterException)
    when (code) {
        222, 220, 221, 223 -> callback.d(StringBuilder().apply {
            append(code)
            append("")
        }.toString(), false)
        322, 323 -> callback.d(StringBuilder().apply {
            append(code)
            append("")
        }.toString(), false)
        else -> {}
    }
}

fun statusCodeReporter(callback: EnhancerCallback, exception: CodedException) {
    val code = exception.code
    callback.onError(code, exception)
    when (code) {
        322, 323 -> callback.updateText("" + code + "", false)
        220, 221, 222, 223 -> callback.updateText("" + code + "", false)
    }
}
