/*
 * Logs a triple-progress event. tripleProgress is divided by ten using integer division, so 57
 * gives "5". Any value of 100 or more is replaced by one fixed decoded string before it is built
 * into the message.
 */
package beautify2

import callback.EnhancerCallback
import com.applovin.impl.H_2
import app.request.StringDecoder
import kotlinx.coroutines.CoroutineScope

class ProcessTripleEnhancerStep5(
    val callback: EnhancerCallback,
    val tripleProgress: Long
) : suspend (CoroutineScope) -> Unit {

    override suspend fun invoke(scope: CoroutineScope) {
        val overallProgress = tripleProgress / 10
        val progressStr = if (overallProgress >= 10L) StringDecoder.decode("CG8WZw==", "77dxzNUg") else overallProgress.toString()

        val message = H_2.a(
            "IGErcB1lLGQFdwdsI2FUX1VvNmVf",
            "QPamEJiT",
            progressStr,
            StringBuilder()
        )

        callback.logEvent(message, false)
    }
}
