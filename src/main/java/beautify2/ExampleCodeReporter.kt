/*
 * Suspending action that reports a FilterException through the channel, always calling c with its
 * code and the exception, then calling d with false for a few specific codes.
 */
package beautify2

import com.ironsource.adqualitysdk.sdk.bridge.B_2
import editor.error.CodedException
import editor.error.FilterException
import io.flutter.plugin.platform.m_2
import kotlinx.coroutines.CoroutineScope

class ExampleCodeReporter(val channel: m_2, val exception: FilterException) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        // The assignment compiles, so a FilterException is a CodedException, and that type
        // supplies the code read next.
        val coded: CodedException = exception
        val code = coded.code
        channel.c(code, coded)
        // Only codes 220–223 and 322–323 get the extra d call, each range with its own string
        // arguments; the when has no else branch.
        when (code) {
            220, 221, 222, 223 -> channel.d(B_2.a(code, "IGErcB1lLHEfZRt5E2VIY1RwLGk5bl8=", "5cDuIPHu", StringBuilder()), false)
            322, 323 ->
                channel.d(B_2.a(code, "IGErcB1lLGQFdwdsI2FUX1R4O2UmdCFvJF8=", "Joappibw", StringBuilder()), false)
        }
    }
}
