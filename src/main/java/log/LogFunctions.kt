package log

fun logBeta(msg: String) = Logger.logBeta(msg)

fun logDebug(msg: String) = Logger.log(msg)

fun logInfo(msg: String) = Logger.log(msg)

/** A caught error under a short tag, as LogUtil.logError reports it. */
fun logError(tag: String, throwable: Throwable) { android.util.Log.e(tag, throwable.message, throwable) }
