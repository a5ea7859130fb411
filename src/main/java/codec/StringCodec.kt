package codec

/** Hidden (encoded) strings. No decoder is present, so hidden strings stay hidden: decode gives "". */
object StringCodec {
    @JvmStatic
    fun decode(encoded: String, key: String): String = ""
}
