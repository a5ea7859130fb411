package text

/**
 * Appends a hidden (encoded) piece to a text. No decoder is present, so the hidden piece stays
 * hidden: every call gives the start text alone.
 */
object BracketUtil {
    @JvmStatic fun appendDecoded(start: Any?, encoded: String, key: String): String = start.toString()
    @JvmStatic fun concat(start: Any?, encoded: String, key: String): String = start.toString()
    @JvmStatic fun decode(start: Any?, encoded: String, key: String): String = start.toString()
    @JvmStatic fun decodeString(start: Any?, encoded: String, key: String): String = start.toString()
    @JvmStatic fun build(start: Any?, encoded: String, key: String): String = start.toString()
    @JvmStatic fun buildUrl(start: Any?, encoded: String, key: String): String = start.toString()
    @JvmStatic fun resolve(start: Any?, encoded: String, key: String): String = start.toString()
    @JvmStatic fun wrap(start: Any?, encoded: String, key: String): String = start.toString()
}
