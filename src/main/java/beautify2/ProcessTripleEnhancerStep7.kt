/*
 * Reports a BlurException to the callback's onError, then logs an extra event only for some codes.
 * Codes 220 to 223 share one message and codes 322 and 323 share another, each message built with
 * the code. Any other code gets no log.
 */
package beautify2

import callback.EnhancerCallback
import com.ironsource.adqualitysdk.sdk.bridge.B_2
import editor.error.BlurException
import kotlinx.coroutines.CoroutineScope

class ProcessTripleEnhancerStep7(
    val callback: EnhancerCallback,
    val error: BlurException
) : suspend (CoroutineScope) -> Unit {

    override suspend fun invoke(scope: CoroutineScope) {
        // onError always runs first, before any event is logged.
        callback.onError(error.code, error)
        when (error.code) {
            220, 221, 222, 223 -> {
                val message = B_2.a(
                    error.code,
                    "OGE8cDZlEHEcZQJ5N2VNYx1wDmk1bl8=",
                    "DogWyXMd",
                    StringBuilder()
                )
                callback.logEvent(message, false)
            }
            else -> {
                if (error.code == 322 || error.code == 323) {
                    val message = B_2.a(
                        error.code,
                        "IGErcB1lLGQFdwdsI2FUX1R4O2UmdCFvWF8=",
                        "68akMk6c",
                        StringBuilder()
                    )
                    callback.logEvent(message, false)
                }
            }
        }
    }
}
