package common

/**
 * Look-up of hidden (encoded) strings. No decoder is present, so hidden strings stay hidden: every
 * call gives an empty string.
 */
object DebugLogHelper {
    @JvmStatic fun lookup(encoded: String, key: String): String = ""
    @JvmStatic fun decode(encoded: String, key: String): String = ""
    @JvmStatic fun b(encoded: String, key: String): String = ""
}
