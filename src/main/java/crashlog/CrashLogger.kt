package crashlog

import log.ErrorLog

/** Reports a caught error under a short tag. */
object CrashLogger {
    fun log(tag: String, throwable: Throwable) = ErrorLog.report(tag, throwable)
}
