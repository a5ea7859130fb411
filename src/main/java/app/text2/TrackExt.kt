package app.text2

/** Logs this string as a credits-screen event. */
fun String.track() = EventReporter.logSimple(this)
