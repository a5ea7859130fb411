/*
 * Suspend step that logs the elapsed value, divided by ten, under a decoded key.
 */
package beautify2

import app.request.StringDecoder
import io.flutter.plugin.platform.Reporter
import kotlinx.coroutines.CoroutineScope

class ProcessBeautifyStep5(private val reporter: Reporter, private val elapsed: Long) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        val key = StringDecoder.decode("I3IpYxRzAF8Obx5uIG9RZG5lNmQ=", "2PSh2kxS")
        val value = elapsed / 10

        // Integer division: elapsed 95 logs "9", while elapsed 100 or more reaches 10 and logs a
        // fixed decoded string instead.
        val seconds = if (value >= 10) StringDecoder.decode("CG8WZw==", "77dxzNUg") else value.toString()
        reporter.log(key, seconds)
    }
}
