package app.facestyle

/** Starts a message: prefix, the number, then the separator (the rest is appended by the caller). */
object BuilderStarter {
    @JvmStatic
    fun start(value: Long, prefix: String, separator: String): StringBuilder =
        StringBuilder(prefix).append(value).append(separator)
}
