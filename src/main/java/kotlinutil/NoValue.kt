package kotlinutil

/** The "no value" result that Java function objects return, as Kotlin's Unit does. */
object NoValue
