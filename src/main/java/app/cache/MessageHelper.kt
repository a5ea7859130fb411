/*
 * Holds logging and formatting helpers, plus two callbacks. b takes the first element of the
 * message list as a String key and runs performAction for it through FlutterBridge.ChannelHandler.
 * It then passes a list holding null on success, or the error description on failure, to reply.
 */
package app.cache

import activitytrack.ErrorReporter
import activitytrack.FlutterBridge
import androidx.media3.common.util.ListenerSet
import androidx.media3.common.util.Log

internal class MessageHelper : af.c_2.c_3<Any?>, ListenerSet.Event<Any> {
    companion object {
        fun logWithPrefix(
            line: Int,
            function: String,
            message: String
        )
        {
            // message is used as the tag, and the text is function followed directly by line, so
            // "load" and 12 give "load12".
            Log.w(message, function+line)
        }

        fun formatString(
            formatArgs: Array<out Any?>,
            count: Int,
            format: String,
            message: String
        ): String
        {
            // Only the first count arguments are used; a count above the array size pads with
            // nulls. The default locale applies.
            return java.lang.String.format(
            format,
            *java.util.Arrays.copyOf(formatArgs, count)
        )
        }



    }


    override fun invoke(p1: Any) {
        // Only casts, so a value of another type throws ClassCastException.
        p1 as m4.b_2
    }

    override fun b(
        message: Any?,
        reply: af.b_2<Any?>
    ) {
        val channelHandler = FlutterBridge.ChannelHandler
        val list = message as List<*>
        val key = list[0] as String
        val result = try {
            channelHandler.performAction(key)
            // Success is reported as a one-element list holding null, since performAction's result
            // is not passed on.
            listOf(null)
        } catch (e: Throwable) {
            // Any Throwable becomes the description value instead of propagating.
            ErrorReporter.describeError(e)
        }
        reply.a(result)
    }


}
