package beautify2

import callback.EnhancerCallback
import app.request.StringDecoder
import kotlinx.coroutines.CoroutineScope

/** Reports an elapsed time to the callback as a message. */
class ExampleDurationReport(
    private val callback: EnhancerCallback,
    private val durationSeconds: Long,
) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        val tens = durationSeconds / 10
        // From ten tens upward a fixed text replaces the number
        val secondText = if (tens >= 10) StringDecoder.decode("", "") else tens.toString()
        callback.onMessage(
            com.applovin.impl.H_2.a("IGErcB1lLGQFdwdsI2FUX1VvNmVf", "u5wj7LEv", secondText, StringBuilder()),
            false,
        )
    }
}
