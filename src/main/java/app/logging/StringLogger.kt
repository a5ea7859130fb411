package app.logging

/** Receives one log line at a time. */
interface StringLogger {
    fun log(message: String)
}
