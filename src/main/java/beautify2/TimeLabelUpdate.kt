package beautify2

import com.applovin.impl.H_2
import io.flutter.plugin.platform.m_2
import kotlinx.coroutines.CoroutineScope
import app.request.StringDecoder

/**
 * Builds a time label and sends it to the dispatcher.
 */
class TimeLabelUpdate(
    private val reporter: m_2,
    private val seconds: Long
) : suspend (CoroutineScope) -> Unit {
  /**
   * Runs once per call; the label is always sent with false as the second argument.
   */
  override suspend fun invoke(scope: CoroutineScope) {
    // Integer division drops the remainder, so 25 gives 2 and 9 gives 0; any seconds value of 100
    // or more reaches 10 and takes the encoded suffix instead of a number.
    val tenths = seconds / 10
    // Build time label from an encoded prefix and either the value or an encoded suffix
    val label = H_2.a(
        "IGErcB1lLGQFdwdsI2FUX1VvNmVf", "V6X78HS4",
        if (tenths >= 10L) StringDecoder.decode("CG8WZw==", "77dxzNUg") else tenths.toString(),
        StringBuilder()
    )

    // Send label back to dispatcher
    reporter.d(label, false)
  }
}
