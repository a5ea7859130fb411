/*
 * Suspending action that turns a Long time into a short label and sends it, built into a string by
 * H_2.a, to the channel's d method with false.
 */
package beautify2

import app.request.StringDecoder
import com.applovin.impl.H_2
import io.flutter.plugin.platform.m_2
import kotlinx.coroutines.CoroutineScope

class ExampleTimeReporter(val channel: m_2, val time: Long) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        // Integer division: time 57 gives 5, sent as "5"; any time of 100 or more gives at least
        // 10 and is replaced by a fixed decoded string.
        val tStr = (time / 10).let { if (it >= 10) StringDecoder.c("CG8WZw==", "77dxzNUg") else it.toString() }
        channel.d(H_2.a("OGE8cDZlEGQGdx5sB2FRXxxvFGVf", "TVIgbuWU", tStr, StringBuilder()), false)
    }
}
