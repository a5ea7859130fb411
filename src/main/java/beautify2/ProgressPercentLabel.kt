package beautify2

import app.request.StringDecoder
import io.flutter.plugin.platform.m_2

private fun progressPercentLabel(callback: m_2, code: Long) {
    StringBuilder().apply {
        val pct = code / 10
        if (pct >= 10) {
            append(StringDecoder.decode("", ""));
        } else {
            append(pct)
        }
        append("")
        val message = toString()
        callback.d(message, false)
        return
    }
}
