/*
 * Writes a message to the platform log at a chosen level, prefixed with the file, line and method
 * of the first caller outside this object, and split into 1000-character chunks.
 */
package log

import android.util.Log

object LogLevelPrinter
{
    var enabled = false

    /** Whether printing is switched on, so callers can skip building a message. */
    fun isEnabled(): Boolean = enabled

    fun print(level: Int, tag: String, msg: String) = printChunked(level, tag, msg)

    fun printChunked(level: Int, tag: String, msg: String)
    {
        val stackTrace = Throwable().stackTrace
        val messageExtended = stackTrace.firstOrNull { it.className != LogLevelPrinter::class.java.name }?.run {
            "[($fileName:$lineNumber)$methodName] $msg"
        } ?: msg

        val size = 1000
        // Each chunk is logged on its own, e.g. 2500 characters give chunks of 1000, 1000 and 500.
        for (i in messageExtended.indices step size) {
            val begin = i
            val end = (i + size).coerceAtMost(messageExtended.length)
            val chunk = messageExtended.substring(begin, end)

            // Levels other than these five, such as Log.ASSERT, print nothing.
            when (level)
            {
                Log.VERBOSE -> Log.v(tag, chunk)
                Log.DEBUG -> Log.d(tag, chunk)
                Log.INFO -> Log.i(tag, chunk)
                Log.WARN -> Log.w(tag, chunk)
                Log.ERROR -> Log.e(tag, chunk)
            }
        }
    }
}
