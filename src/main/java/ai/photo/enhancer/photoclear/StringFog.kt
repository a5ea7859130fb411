package ai.photo.enhancer.photoclear

/**
 * Hidden (encoded) strings. No decoder is present, so hidden strings stay hidden: decrypt gives an
 * empty string.
 */
object StringFog {
    @JvmStatic
    fun decrypt(encoded: String, key: String): String = ""
}
