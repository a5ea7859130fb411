package handlers

import activitytrack.ErrorReporter
import activitytrack.FlutterBridge

/** Answers the Flutter side's host calls; mode 2 asks whether an ad of the given type is ready. */
class HostMessageHandler(private val mode: Int) : af.c_2.c_3<Any?> {
    override fun b(message: Any?, reply: af.b_2<Any?>) {
        val key = (message as List<*>)[0] as String
        val result = try {
            when (mode) {
                2 -> listOf(FlutterBridge.ChannelHandler.queryStatus(key))
                else -> throw IllegalStateException("mode $mode")
            }
        } catch (e: Throwable) {
            ErrorReporter.describeError(e)
        }
        reply.a(result)
    }
}
