package app.text

/** Kotlin string helpers in static form, as the request parsers call them. */
object StringUtils {
    @JvmStatic
    fun startsWith(text: String, prefix: String, ignoreCase: Boolean): Boolean = text.startsWith(prefix, ignoreCase)

    /** Every occurrence of [old] replaced by [new]. */
    @JvmStatic
    fun replace(text: String, old: String, new: String): String = text.replace(old, new)

    /** Whether the scheme is http or https. */
    @JvmStatic
    fun isNetworkScheme(scheme: String?): Boolean = scheme == "http" || scheme == "https"
}
