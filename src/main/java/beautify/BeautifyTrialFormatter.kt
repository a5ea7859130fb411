package beautify

import activitytrack.ErrorReporter
import activitytrack.FlutterBridge

/** Logs an analytics event the Flutter side sends as JSON. */
class BeautifyTrialFormatter : af.c_2.c_3<Any?> {
    override fun b(message: Any?, reply: af.b_2<Any?>) {
        val eventJson = (message as List<*>)[0] as String
        val result = try {
            FlutterBridge.ChannelHandler.logEvent(eventJson)
            listOf(null)
        } catch (e: Throwable) {
            ErrorReporter.describeError(e)
        }
        reply.a(result)
    }
}
