package beautify2

import com.ironsource.adqualitysdk.sdk.bridge.B_2
import editor.error.FilterException
import io.flutter.plugin.platform.m_2
import kotlinx.coroutines.CoroutineScope

/**
 * Maps pipeline failure codes to dispatcher signals.
 */
class StatusReporter(
    private val reporter: m_2,
    private val error: FilterException
) : suspend (CoroutineScope) -> Unit {
  /**
   * The failure report goes first on every code, so an extra label can only follow it.
   */
  override suspend fun invoke(scope: CoroutineScope) {
    // Always report the failure code and cause
    reporter.c(error.code, error)

    // Send an extra label for selected failure codes
    when (error.code) {
      in 220..223 ->
        reporter.d(B_2.a(error.code, "ImFacFhlOnEmZUJ5OWUoYwxwB2lYbl8=", "FQQ74eC4",
                StringBuilder()), false)

      // Codes 322 and 323 build the same extra label; other codes outside 220 to 223 send only the
      // failure report.
      322 ->
        reporter.d(B_2.a(error.code, "IGErcB1lLGQFdwdsI2FUX1R4O2UmdCFvFl8=", "xzsSoxkS",
                StringBuilder()), false)

      323 ->
        reporter.d(B_2.a(error.code, "IGErcB1lLGQFdwdsI2FUX1R4O2UmdCFvFl8=", "xzsSoxkS",
                StringBuilder()), false)
    }
  }
}
