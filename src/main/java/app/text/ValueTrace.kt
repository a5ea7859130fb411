package app.text

import log.Logger

/** Traces a value written to the usage store (shown only when debug logging is on). */
object ValueTrace {
    @JvmStatic
    fun record(value: String) = Logger.logWithTag("iap_usage", value)
}
