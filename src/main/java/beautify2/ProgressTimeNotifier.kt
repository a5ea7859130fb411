package beautify2

import com.applovin.impl.H_2
import io.flutter.plugin.platform.m_2
import app.request.StringDecoder

internal fun progressTimeNotifier(channel: m_2, progressTime: Long) {
    val scaled = (progressTime / 10)
    val builder = StringBuilder()
    val time = if (scaled >= 10) StringDecoder.decodeString(
        "", ""
    ) else scaled.toString()
    val message = H_2.a("", "", time, builder)
    channel.d(message, false)
}
