package logging

import log.Logger

/** Debug messages, written through the app's Logger (which drops them unless logging is on). */
object DebugLog {
    @JvmStatic
    fun d(msg: String) = Logger.logWithTag("DebugLog", msg)

    @JvmStatic
    fun log(tag: String, msg: String) = Logger.logWithTag(tag, msg)
}
