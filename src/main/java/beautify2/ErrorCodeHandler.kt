/*
 * Turns a CodedException into listener callbacks. It reads the code once and always calls onError
 * before any extra report.
 */
package beautify2

import app.process2.PortraitListenerAdapter
import com.ironsource.adqualitysdk.sdk.bridge.B_2
import editor.error.CodedException
import kotlinx.coroutines.CoroutineScope
import app.request.StringDecoder

/**
 * 按错误码分发：先统一回调 onError，再分别处理 322/323、210-213 和 224-227
 * （224-227 映射为 1001-1004 后上报）；其余错误码不再额外上报。
 */
internal class ErrorCodeHandler(
    private val listener: PortraitListenerAdapter,
    private val error: CodedException
) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        val code = error.code
        listener.onError(code, error)
        // Returns early so 322 and 323 never reach the when below. DownloadCallback passes 322
        // when it builds its FilterException.
        if (code == 322 || code == 323) {
            listener.onException(
                StringDecoder.decode("CXItY1RzQF83b0duCm8xZDZlC2NScAdpWG4=", "CcyB13wq"),
                B_2.a(code, "O2EhdSphXw==", "xGDpVRdI", StringBuilder())
            )
            return
        }
        when (code) {
            // Codes 210 to 213 get a separate exception report carrying the raw code.
            210, 211, 212, 213 -> {
                listener.onException(
                    StringDecoder.decode("H3IcYyhzN18jcl9jA3MjXwx4EGVHdBpvbg==", "BGosMD9s"),
                    B_2.a(code, "HmE2dUhhXw==", "ZUnF81H8", StringBuilder())
                )
            }
            224, 225, 226, 227 -> {
                // Maps each code to a display value, for example 226 gives 1003. Only 227 reaches
                // else here.
                val value = when (code) {
                    224 -> 1001
                    225 -> 1002
                    226 -> 1003
                    else -> 1004
                }
                // The false second argument differs from the true used by ProgressAndTimeReporter.
                listener.showMessage(
                    B_2.a(value, "I3IpYxRzAF8MYQplE2ZRaV1f", "VIpCpVao", StringBuilder()),
                    false
                )
            }
            else -> {}
        }
    }
}
