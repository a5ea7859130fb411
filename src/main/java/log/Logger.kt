/*
 * Gates all debug output behind enabled and writes it to the platform log. The tagged methods log
 * at error level, prefix each part with the calling method, file and line taken from a new
 * Throwable, and split messages longer than 1000 characters into 1000-character parts, up to 100
 * parts. log(priority, ...) writes the message as given at the chosen level.
 */
package log

import android.util.Log

object Logger
{
    var enabled = false

    fun Throwable.buildMessage(msg: String) : String
    {
        // Frame 0 is the logging method that created the Throwable, so frame 1 is its caller;
        // through a forwarding alias such as log(msg) that caller is the alias itself. No
        // separator is placed before msg.
        val fileName = stackTrace[1].fileName
        val character = stackTrace[1].methodName
        val line = stackTrace[1].lineNumber
        val codeStackInfo = "$character($fileName:$line)"
        return codeStackInfo + msg
    }

    fun logBeta(msg: String)
    {
        if (!enabled)
            return
        // Example: 2500 characters log parts 0-1000 and 1000-2000, then at i = 3 the rest,
        // 2000-2500, and stop.
        if (msg.length > 1000)
            for (i in 1..100)
            {
                if (i * 1000 > msg.length)
                {
                    Log.e("BetaTag", Throwable().buildMessage(msg.substring((i - 1) * 1000, msg.length)))
                    return
                }
                Log.e("BetaTag", Throwable().buildMessage(msg.substring((i - 1) * 1000, i * 1000)))
            }
        else Log.e("BetaTag", Throwable().buildMessage(msg))
    }

    fun log(msg: String) = logWithTag("BetaTag", msg)

    // Debug and warning lines under the names other call sites use; shown only when enabled.
    fun d(tag: String, msg: String) = log(Log.DEBUG, tag, msg)

    fun debug(tag: String, msg: String) = log(Log.DEBUG, tag, msg)

    fun logW(name: String, msg: String) = log(Log.WARN, name, msg)

    // Unlike the tagged methods, this adds no caller prefix and does no splitting.
    fun log(priority: Int, tag: String, msg: String)
    {
        if (enabled)
            Log.println(priority, tag, msg)
    }

    fun logWithTag(tag: String, msg: String)
    {
        if (!enabled)
            return
        if (msg.length > 1000)
            for (i in 1..100)
            {
                if (i * 1000 > msg.length)
                {
                    Log.e(tag, Throwable().buildMessage(msg.substring((i - 1) * 1000, msg.length)))
                    break
                }
                Log.e(tag, Throwable().buildMessage(msg.substring((i - 1) * 1000, i * 1000)))
            }
        else Log.e(tag, Throwable().buildMessage(msg))
    }

    fun logFilterResult(vararg msg : String)
    {
        if (!enabled)
            return
        val m = msg.joinToString("")

        if (m.length > 1000)
            for (i in 1..100)
            {
                if (i * 1000 > m.length)
                {
                    Log.e("FilterResult", Throwable().buildMessage(m.substring((i - 1) * 1000, m.length)))
                    break
                }
                Log.e("FilterResult", Throwable().buildMessage(m.substring((i - 1) * 1000, i * 1000)))
            }
        else Log.e("FilterResult", Throwable().buildMessage(m))
    }


    fun log(tag: String, msg: String) = logWithTag(tag, msg)



    fun d(msg: String) = log(msg)

    fun logError(tag: String, throwable: Throwable) = log.logError(tag, throwable)

    fun logD(tag: String, msg: String) = log(Log.DEBUG, tag, msg)

    fun i(tag: String, msg: String) = logWithTag(tag, msg)

    fun error(msg: String) = logBeta(msg)

}
