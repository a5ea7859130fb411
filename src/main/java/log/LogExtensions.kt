package log

/** The receiver text goes to the beta log. */
fun String.logBeta() = Logger.logBeta(this)

fun String.logBetaOnly() = Logger.logBeta(this)
