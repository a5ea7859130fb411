package beautify2

import app.request.StringDecoder
import com.ironsource.adqualitysdk.sdk.bridge.B_2
import editor.error.FilterException
import io.flutter.plugin.platform.m_2

/**
 * Reports a [FilterException] with its code, then shows an error message
 * for codes 322, 323, 202 to 204 and 210 to 213. Other codes show nothing.
 */
internal class ErrorCodeHandlerTask(
    private val channel: m_2,
    private val filterException: FilterException,
) {
    suspend fun run() {
        val code = filterException.code
        channel.c(code, filterException)
        val message =
            when (code) {
                322 -> B_2.a(code, "", "", StringBuilder())
                323 -> B_2.a(code, "", "", StringBuilder())
                202, 203, 204, 210, 211, 212, 213 ->
                    B_2.a(code, "", "", StringBuilder())
                else -> null
            }
        message?.let {
            channel.e(
                StringDecoder.decode("", ""),
                it,
            )
        }
    }
}
