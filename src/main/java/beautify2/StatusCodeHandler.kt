package beautify2

import com.ironsource.adqualitysdk.sdk.bridge.B_2
import editor.error.CodedException
import editor.error.FilterException
import io.flutter.plugin.platform.m_2

internal fun statusCodeHandler(channel: m_2, exception: FilterException) {
    val codedException: CodedException = exception
    val code = codedException.code
    channel.c(code, codedException)
    // Only selected status codes also produce a user-visible message
    if (code != 322 && code != 323) {
        when (code) {
            220 -> {
                val message = B_2.a(220, "", "", StringBuilder())
                channel.d(message, false)
            }

            221 -> {
                val message = B_2.a(221, "", "", StringBuilder())
                channel.d(message, false)
            }

            222 -> {
                val message = B_2.a(222, "", "", StringBuilder())
                channel.d(message, false)
            }

            223 -> {
                val message = B_2.a(223, "", "", StringBuilder())
                channel.d(message, false)
            }
        }
    } else {
        val message = B_2.a(code, "", "", StringBuilder())
        channel.d(message, false)
    }
}
