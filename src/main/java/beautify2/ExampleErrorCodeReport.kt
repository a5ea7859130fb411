package beautify2

import callback.EnhancerCallback
import editor.error.BlurException
import kotlinx.coroutines.CoroutineScope

/** Reports an error code and, for some codes, a related message. */
class ExampleErrorCodeReport(
    private val callback: EnhancerCallback,
    private val exception: BlurException,
) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        val code = exception.code
        callback.onError(code, exception)
        when (code) {
            220, 221, 222, 223 -> {
                val message = com.ironsource.adqualitysdk.sdk.bridge.B_2.a(
                    code,
                    "IGErcB1lLHEfZRt5E2VIY1RwLGk5bl8=",
                    "FTLfc2ap",
                    StringBuilder(),
                )
                callback.onMessage(message, false)
            }
            322, 323 -> {
                val message = com.ironsource.adqualitysdk.sdk.bridge.B_2.a(
                    code,
                    "GmEfcDVlLmQ8d15sCWE0Xwx4EGVHdBpvWV8=",
                    "E4irYqCG",
                    StringBuilder(),
                )
                callback.onMessage(message, false)
            }
            else -> Unit
        }
    }
}
