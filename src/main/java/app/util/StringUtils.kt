package app.util

/** Event-id helpers. */
object StringUtils {
    /**
     * The item id of an event: [prefix] followed by [value]. The last three arguments only name
     * where the id goes (its parameter, module and content-type key) and do not change it.
     */
    @JvmStatic
    fun buildItemId(prefix: String, value: String?, paramName: String, module: String, contentTypeKey: String): String =
        prefix + (value ?: "")
}
