package beautify2

import app.process2.PortraitListenerAdapter
import app.request.StringDecoder
import com.ironsource.adqualitysdk.sdk.bridge.B_2
import editor.error.CodedException

/**
 * onError(code, e) 及特定错误码的上报
 */
internal class PortraitErrorCodeLambda(
    private val listener: PortraitListenerAdapter,
    private val exception: CodedException
) {
    operator fun invoke() {
        val code = exception.code
        listener.onError(code, exception)

        if (code == 322 || code == 323) {
            listener.onException(
                s = StringDecoder.decode("", ""),
                stackTrace = B_2.a(code, "", "", StringBuilder())
            )
        } else if (code in 210..213) {
            listener.onException(
                s = StringDecoder.decode("", ""),
                stackTrace = B_2.a(code, "", "", StringBuilder())
            )
        } else if (code in 224..227) {
            // 224..227 依次映射为 1001..1004
            val mapped = if (code == 224) 1001 else if (code == 225) 1002 else if (code == 226) 1003 else 1004
            listener.showMessage(
                msg = B_2.a(mapped, "", "", StringBuilder()),
                success = false
            )
        }
    }
}
