package log

/** Reports a caught error under a short tag: to the log, the crash file and Crashlytics. */
object ErrorLog {
    @JvmStatic
    fun report(tag: String, throwable: Throwable) = LogUtil.logError(tag, throwable)

    /** Logs an unexpected value between a message prefix and suffix. */
    @JvmStatic
    fun logError(value: Int, prefix: String, suffix: String) = Logger.logBeta(prefix + value + suffix)

    @JvmStatic
    fun report(value: Int, prefix: String, suffix: String) = logError(value, prefix, suffix)
}
