/*
 * Suspend step that first reports a filter exception as an error under its own code. Then, for two
 * groups of codes, it also sends a warning. The warning's key comes from StringDecoder, and its
 * value comes from BuilderFormat.appendCode.
 */
package beautify2

import app.request.StringDecoder
import app.format.BuilderFormat
import editor.error.FilterException
import io.flutter.plugin.platform.Reporter
import kotlinx.coroutines.CoroutineScope

class ProcessBeautifyStep7(private val reporter: Reporter, private val exception: FilterException) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        val exceptionCode = exception.code

        reporter.error(exceptionCode, exception)

        // Some codes are additionally reported as a separate event
        when (exceptionCode) {
            // Codes 322 and 323 share one warning key. Any code outside these two groups, such as
            // 214, gets only the error report above.
            322, 323 -> {
                val key = StringDecoder.decode("H3IeYy1zQV83b0duCm8xZDZlC2NScAdpWG4=", "PcoqH2GV")
                val value = BuilderFormat.appendCode(exceptionCode, "I2IzcBMxXw==", "cgYznaIK", StringBuilder()).toString()
                reporter.warn(key, value)
            }

            210, 211, 212, 213 -> {
                val key = StringDecoder.decode("I3IpYxRzAF8acgZjKXNDX1R4O2UmdCFvbg==", "BV9V8ySH")
                // Same encoded text as the 322 group, but a different second argument to
                // appendCode.
                val value = BuilderFormat.appendCode(exceptionCode, "I2IzcBMxXw==", "bgJMu0Wj", StringBuilder()).toString()
                reporter.warn(key, value)
            }
        }
    }
}
