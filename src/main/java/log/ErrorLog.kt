package log

/** Reports a caught error under a short tag: to the log, the crash file and Crashlytics. */
object ErrorLog {
    @JvmStatic
    fun report(tag: String, throwable: Throwable) = LogUtil.logError(tag, throwable)
}
