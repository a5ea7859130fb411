package activitytrack

import dart.DartExecutor
import io.flutter.embedding.engine.FlutterEngine
import messaging.StandardMessageCodec
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.annotation.GraphicsMode

/**
 * The app starts the bridge (ProApplication -> SplashInitializer): its engine's messenger holds the
 * handlers FlutterBridge registers, and a message from the Dart side reaches the handler on its
 * channel, which answers through the channel's codec. The channel names are hidden strings that
 * decode to "" here, so one name holds the last handler registered: the language page's
 * hide-card handler.
 */
@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.LEGACY)
class FlutterBridgeTest {
    @Test
    fun messageFromDartReachesTheHandlerOnItsChannel() {
        RuntimeEnvironment.getApplication()
        assertTrue(FlutterBridge.channel != null)
        val field = FlutterBridge::class.java.getDeclaredField("engine").apply { isAccessible = true }
        val executor: DartExecutor = (field.get(FlutterBridge) as FlutterEngine).dartExecutor
        val codec = StandardMessageCodec()
        var answer: Any? = "none"
        val handled = executor.handleMessageFromDart("", codec.encodeMessage(listOf<Any?>())) { answer = codec.decodeMessage(it) }
        assertTrue(handled)
        assertEquals(listOf(null), answer)
        assertTrue(!executor.handleMessageFromDart("other", null) { })
    }
}
