package logging

import log.LogUtil

/** Reports a caught error under a short tag (through LogUtil). */
object ErrorLogger {
    @JvmStatic fun log(tag: String, t: Throwable) = LogUtil.logError(tag, t)
    @JvmStatic fun log(t: Throwable, tag: String) = LogUtil.logError(tag, t)
    @JvmStatic fun logError(tag: String, t: Throwable) = LogUtil.logError(tag, t)
    @JvmStatic fun report(t: Throwable, tag: String) = LogUtil.logError(tag, t)
}
