package log

/** The receiver text goes to the beta log. */
fun String.logBeta() = Logger.logBeta(this)

fun String.logBetaOnly() = Logger.logBeta(this)

/** The receiver is the tag: "feedback".logWithTag("has action"). */
fun String.logWithTag(msg: String) = Logger.logWithTag(this, msg)
