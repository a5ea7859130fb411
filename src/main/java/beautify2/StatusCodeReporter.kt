package beautify2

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
