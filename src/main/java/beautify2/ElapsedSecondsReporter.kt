/*
 * Sends one time-log entry to the listener when run as a suspend block.
 */
package beautify2

import app.process2.PortraitListenerAdapter
import kotlinx.coroutines.CoroutineScope
import app.request.StringDecoder

/**
 * 上报耗时：耗时除以 10 后不小于 10 时上报一个固定字符串，否则直接上报该数值。
 */
internal class ElapsedSecondsReporter(
    private val listener: PortraitListenerAdapter,
    private val elapsedMillis: Long
) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        val key = StringDecoder.decode("O3I-Yz9zPF8NbwduBG9UZCdlFGQ=", "zG6JQjAC")
        // Integer division truncates: 95 ms gives 9, sent as "9", while 100 ms gives 10, which
        // switches to the fixed string.
        val l = elapsedMillis / 10
        val value = if (l >= 10L) StringDecoder.decode("CG8WZw==", "77dxzNUg") else l.toString()
        listener.onTimeLog(key, value)
    }
}
