package home

/**
 * Entry point for hidden event names (encoded text + key + call-site tags). No decoder is present,
 * so the hidden text stays hidden: every call gives an empty string.
 */
object TextJoiner {
    @JvmStatic
    fun combineStrings(encoded: String, key: String, vararg tags: String): String = ""

    @JvmStatic
    fun join(encoded: String, key: String, vararg tags: String): String = ""

    @JvmStatic
    fun decodeChecked(encoded: String, key: String, vararg tags: String): String = ""
}
